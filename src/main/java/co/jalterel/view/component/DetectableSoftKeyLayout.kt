/*
 * A relative layout that reports soft keyboard visibility to a listener, checked on each measure
 * pass. From API 30 it asks the root window insets for the IME type; below that, it treats the
 * keyboard as shown when the hidden part of the window exceeds 15% of the root height. The
 * listener hears only changes, and the first measurement always reports because the stored state
 * starts as null.
 */
package co.jalterel.view.component

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

class DetectableSoftKeyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var prevSohwn: Boolean? = null
    var listener: OnSoftKeyShownListener? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isInEditMode) return

        val isKeyboardShown = run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // SDK 30 and above
                rootView.rootWindowInsets.isVisible(WindowInsets.Type.ime())
            } else {

                // SDK 29 and below
                val heightThreshold = 0.15
                // On older APIs, a context that is not an Activity always reports the keyboard as
                // hidden.
                if (context is Activity) {
                    val rect = Rect()
                    rootView.getWindowVisibleDisplayFrame(rect)
                    // Example: root height 2000 and visible frame bottom 1600 leave 400 hidden,
                    // above the 300 threshold, so the keyboard counts as shown.
                    val value = rootView.rootView.height - rect.bottom > rootView.rootView.height * heightThreshold

                    value
                } else {
                    false
                }
            }
        }

        if (isKeyboardShown != prevSohwn) {
            prevSohwn = isKeyboardShown
            listener?.onSoftKeyShown(isKeyboardShown)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface OnSoftKeyShownListener {
        fun onSoftKeyShown(isShown: Boolean)
    }
}
