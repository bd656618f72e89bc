/*
 * An editable text field that also implements Checkable. Changing the checked flag refreshes the
 * drawable state, and onCreateDrawableState adds state_checked, so background and compound
 * drawable selectors can react to the flag.
 */
package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import android.widget.Checkable

open class CheckableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs), Checkable {

    private var checked: Boolean = false

    override fun setChecked(checked: Boolean) {
        // Refreshes only on an actual change, so setting the same value again does not rebuild the
        // drawable state.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun toggle() {
        // The isChecked property assignment goes through setChecked, so toggling also refreshes
        // the drawable state.
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot so that mergeDrawableStates has room for state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
