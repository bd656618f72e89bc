package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * A linear layout that implements Checkable and exposes its checked state as
 * android:state_checked, so its background can react to it. Subclasses pass the state on to their
 * children.
 */
open class CheckableLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), Checkable {

    /**
     * Flag indicating the checked state
     */
    private var checked = false

    override fun setChecked(checked: Boolean) {
        // Setting the same value again returns early and skips a needless drawable state refresh.
        if (this.checked == checked) return
        this.checked = checked
        // This makes onCreateDrawableState run again, which adds or drops state_checked.
        refreshDrawableState()
    }

    override fun isChecked() = checked

    /**
     * Goes through setChecked, so the drawable state is refreshed too.
     */
    override fun toggle() = setChecked(!checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that merging the checked state cannot overflow the array.
        val states = super.onCreateDrawableState(extraSpace + 1)
        // mergeDrawableStates writes into the slot reserved above.
        if (isChecked) mergeDrawableStates(states, CHECKED_STATE_SET)
        return states
    }

    companion object {

        /**
         * One entry, matching the single slot reserved in onCreateDrawableState; adding states
         * here means reserving more.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
