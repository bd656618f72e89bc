/*
 * An edit text that clears its text when a touch goes down on its right compound drawable.
 * onTouchEvent locates that drawable from the view width, the right padding and the drawable
 * padding. Every path still hands the event to the default handling, so focus and cursor behaviour
 * stay unchanged.
 */
package co.jalterel.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

class ClearableRightDrawableEditText : AppCompatEditText {


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Position of the right drawable in the left, top, right, bottom array from
     * getCompoundDrawables.
     */
    private val drawableRightIndex = 2

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event)
        if (super.getCompoundDrawables().size <= drawableRightIndex) {
            return super.onTouchEvent(event)
        } else {
            val drawable = super.getCompoundDrawables().get(drawableRightIndex)
            if (drawable == null) return super.onTouchEvent(event)

            val width = drawable.bounds.width()

            val drawablePadding = compoundDrawablePadding
            val paddingRight = paddingRight

            // verify the event just on the drawable
            if (event.x < this.width - (width + (drawablePadding * 2) + paddingRight)) {
                return super.onTouchEvent(event)
            }

            // click on the trailing drawable
            setText("")

        }

        return super.onTouchEvent(event)
    }
}
