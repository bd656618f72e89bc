package co.jalterel.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A see-through cover laid over the screen while a request runs: while shown it takes every touch,
 * so nothing under it can be tapped twice; hidden, it is gone from layout and touch handling.
 */
class TransparentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Implemented by the activity that holds the cover, so fragments can show and hide it.
     */
    interface TransparentViewController {
        fun showTransparentView()
        fun hideTransparentView()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden cover takes no space in layout.
        visibility = View.GONE
    }

    /**
     * Touches are swallowed without a click, so no performClick is needed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // True while shown, which consumes every touch that reaches it.
        return visibility == View.VISIBLE
    }
}
