package co.jalterel.view.component

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import co.jalterel.R
import co.jalterel.databinding.ComponentSwitchViewArrowBinding
import co.jalterel.databinding.ComponentSwitchViewBinding
import co.jalterel.databinding.ComponentSwitchViewShadowBinding

/**
 * Horizontal on/off switch of the talk room: the thumb slides between left (off) and right (on);
 * a short tap toggles it. The arrow behind the thumb points the way the thumb can be slid.
 *
 * Attributes (R.styleable.SwitchView): index 0 is the thumb size, index 1 the thumb image.
 */
class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface SwitchChangeListner {
        /**
         * Called on every change of the checked state, by the user or from code.
         */
        fun onSwitchChanged(view: View, isChecked: Boolean)
    }

    var listener: SwitchChangeListner? = null

    private val inflater = LayoutInflater.from(context)

    // Inflated back to front: the shadow, the arrows, then the thumb on top.
    private val shadowBinding = ComponentSwitchViewShadowBinding.inflate(inflater, this)
    private val arrowBinding = ComponentSwitchViewArrowBinding.inflate(inflater, this)
    private val binding = ComponentSwitchViewBinding.inflate(inflater, this)

    private val target: CheckableImageView
        get() = binding.componentSwitchViewTarget

    private var checked = false

    /**
     * targetX is the thumb position in content coordinates, from targetMinX (off) to targetMaxX
     * (on). screenX is the last touch x, so moves are applied as deltas.
     */
    private var screenX = 0f
    private var targetX = 0f
    private var targetMinX = 0f
    private var targetMaxX = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0).apply {
            // 0 means no thumb image was given, and the layout's image stays.
            val thumb = getResourceId(1, 0)
            if (thumb != 0) target.setImageResource(thumb)
            // match_parent and wrap_content come back negative and are ignored, like a missing
            // size.
            val size = getLayoutDimension(0, 0)
            if (size > 0) {
                target.layoutParams = target.layoutParams.apply {
                    width = size
                    height = size
                }
            }
            // The TypedArray must not be used after this.
            recycle()
        }
        // Shows the arrows for the initial unchecked state.
        updateArrows()
    }

    fun isChecked(): Boolean = checked

    /**
     * Setting the current value again does nothing: no move and no callback.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            moveAnimation()
            // The callback gets the thumb view, not this switch.
            listener?.onSwitchChanged(target, checked)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        targetMinX = 0f
        // Travel of the thumb: a 200 px switch with a 60 px thumb and 10 px padding on each side
        // gives 120 px. A thumb wider than the space gives 0.
        targetMaxX = (measuredWidth - target.measuredWidth - paddingLeft - paddingRight).coerceAtLeast(0).toFloat()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keeps the thumb at the end of its state once the size is known, unless it is being moved.
        if (changed) target.translationX = if (checked) targetMaxX else targetMinX
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        // A disabled switch takes no touches, so it neither moves nor toggles.
        if (!isEnabled) return false

        val x = event.x
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Starts from where the thumb is now, so grabbing it during an animation does not
                // make it jump.
                targetX = target.x - paddingLeft
                screenX = x
                // Only a touch that starts on the thumb is taken.
                if (x < target.x || target.x + target.measuredWidth < x) return false
                if (event.y < target.y || target.y + target.measuredHeight < event.y) return false
            }
            MotionEvent.ACTION_MOVE -> {
                targetX = adjustRangeX(targetX + (x - screenX))
                target.translationX = targetX
                screenX = x
            }
            // Down and up less than 200 ms apart count as a tap, however far the finger moved.
            // Otherwise, with targetMaxX 120, an off thumb released at 70 px or more turns on.
            MotionEvent.ACTION_UP -> {
                if (event.eventTime - event.downTime < TAP_TIMEOUT) {
                    performClick()
                } else if ((checked && targetX <= targetMinX + CHANGE_DISTANCE_EDGE) ||
                    (!checked && targetX >= targetMaxX - CHANGE_DISTANCE_EDGE)
                ) {
                    // Dragged close enough to the other end.
                    setChecked(!checked)
                } else {
                    // Back to the end of the current state.
                    moveAnimation()
                }
            }
            // A cancelled gesture settles the thumb at the end of the current state.
            MotionEvent.ACTION_CANCEL -> moveAnimation()
        }
        // Returning true keeps the rest of a gesture that began on the thumb. A false return on
        // down keeps the following events away.
        return true
    }

    /**
     * A tap (or an accessibility click) toggles the switch.
     */
    override fun performClick(): Boolean {
        // super delivers the click to a click listener and to accessibility before the toggle.
        super.performClick()
        setChecked(!checked)
        return true
    }

    /**
     * Clamps x to the travel range.
     */
    private fun adjustRangeX(x: Float): Float = Math.min(Math.max(x, targetMinX), targetMaxX)

    /**
     * Checked goes to the right end, unchecked to the left end. Posted so the position is read
     * after pending layout.
     */
    private fun moveAnimation() {
        updateArrows()
        // start is read from the thumb's current spot, so a drag or an unfinished move ends
        // smoothly at the new end.
        target.post {
            target.isChecked = checked
            val start = adjustRangeX(target.x - paddingLeft)
            val end = if (checked) targetMaxX else targetMinX
            ObjectAnimator.ofFloat(target, "translationX", start, end).apply {
                duration = MOVE_DURATION
            }.start()
        }
    }

    /**
     * Off shows the right arrow (slide right to turn on), on the left arrow.
     */
    private fun updateArrows() {
        arrowBinding.componentSwitchViewArrowRight.visibility = if (checked) View.INVISIBLE else View.VISIBLE
        arrowBinding.componentSwitchViewArrowLeft.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val CHANGE_DISTANCE_EDGE = 50
        private const val TAP_TIMEOUT = 200
        private const val MOVE_DURATION = 100L
    }
}
