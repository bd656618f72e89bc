/*
 * A square thumb in a padded frame that the user taps or drags vertically to switch between two
 * states. Unchecked rests at the top of the padded content area and checked at the bottom.
 * onMeasure sets the drag limits, and onTouchEvent moves the thumb through translationY and
 * decides on release whether to toggle or snap back. State changes go through setChecked, which
 * starts the slide animation and notifies the listener. Because onDetachedFromWindow clears
 * listener, the listener must be set again after the view is reattached.
 */
package co.jalterel.view.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import co.jalterel.R
import co.jalterel.bindView

/**
 * 判定流れ
 * 1. トグルがクリックされたか判定する
 * 2. ドラッグされたか判定する
 */
class CameraPttToHandsFreeSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Distance in pixels from the far edge, compared against translationY values, within which
         * a slow drag counts as a switch.
         */
        private val DEFAULT_CHANGE_DISTANCE_EDGE = 36
    }

    protected val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    protected val view: View by lazy {
        inflater.inflate(R.layout.camera_view_ptt_to_handsfree_switch_view, this, true)
    }
    /**
     * The delegate expression evaluates view when the object is built, before init runs, so the
     * layout is already inflated into this frame by the time init reads target.
     */
    protected val target: CheckableImageView by view.bindView(R.id.camera_view_ptt_to_handsfree_switch_view_target)

    /**
     * Last touch position, stored so each ACTION_MOVE can apply only the change since the previous
     * event.
     */
    private var screenX: Float = 0f
    private var screenY: Float = 0f

    private var targetWidth: Int = 0
    private var targetHeight: Int = 0
    /**
     * Thumb offset from the padded content origin. It is captured on ACTION_DOWN, updated while
     * dragging and tested on ACTION_UP.
     */
    private var targetX: Float = 0f
    private var targetY: Float = 0f
    private var targetMinX: Float = 0f
    private var targetMaxX: Float = 0f
    private var targetMinY: Float = 0f
    private var targetMaxY: Float = 0f

    private var isChecked = false

    init {
        val layoutParams = target.layoutParams
        // Index 1 of R.styleable.SwitchView supplies the thumb image, and index 0 supplies one
        // dimension that is used for both width and height, so the thumb is square.
        val sa = context.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0)
        val srcDrawable = sa.getResourceId(1, 0)
        target.setImageResource(srcDrawable)
        layoutParams.width = sa.getLayoutDimension(0, 0)
        layoutParams.height = layoutParams.width
        sa.recycle()
    }

    fun isChecked(): Boolean {
        return isChecked
    }

    fun setChecked(checked: Boolean) {
        // Repeating the current value does nothing: no animation and no callback.
        if (isChecked != checked) {
            isChecked = checked
            moveAnimation()
            listener?.onSwitchChanged(target, isChecked)
        }
    }

    private fun getTargetRealX(): Float {
        return target.x - paddingLeft
    }

    private fun getTargetRealY(): Float {
        return target.y - paddingTop
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        targetMinX = 0f
        // The limit is the content size minus the thumb size. For example, a height of 300 with a
        // 100 thumb and 10 padding on top and bottom gives targetMaxY 180.
        targetMaxX = (measuredWidth - target.measuredWidth - paddingRight - paddingLeft).toFloat()
        targetMinY = 0f
        targetMaxY = (measuredHeight - target.measuredHeight - paddingTop - paddingBottom).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent?):Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        val x = event.x
        val y = event.y

        if (isEnabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    targetX = getTargetRealX()
                    targetY = getTargetRealY()
                    screenX = x
                    screenY = y
                    targetHeight = target.measuredHeight
                    targetWidth = target.measuredWidth
                    // A press outside the thumb's bounds returns false, so no later events of that
                    // gesture reach this view.
                    if (x < targetX || targetX + targetWidth < x) {
                        return false
                    }
                    if (y < targetY || targetY + targetHeight < y) {
                        return false
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // The drag delta is applied, clamped to the measured limits, and then only the
                    // Y component is written to the view.
                    val dx = screenX - x
                    val dy = screenY - y
                    targetX -= dx
                    targetY -= dy
                    targetX = adjustRangeX(targetX)
                    targetY = adjustRangeY(targetY)
                    target.translationY = targetY
                    screenX = x
                    screenY = y
                }
                MotionEvent.ACTION_UP -> {
                    // A press shorter than 200 ms counts as a tap and toggles wherever the thumb
                    // is.
                    if (event.eventTime - event.downTime < 200) {
                        toggle()
                    } else if ((isChecked && targetY <= targetMinY + DEFAULT_CHANGE_DISTANCE_EDGE)
                            || (!isChecked && targetY >= targetMaxY - DEFAULT_CHANGE_DISTANCE_EDGE)) {
                        // 両端が近い場合は切り替えを行う
                        toggle()
                    } else {
                        // When the thumb was released away from the opposite edge, it animates
                        // back to the end that matches the current state. For example, with
                        // targetMaxY 180, an unchecked release at 150 goes back to the top, while
                        // a release at 144 or more toggles.
                        moveAnimation()
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Dropping the listener here means callbacks stop after detach and are not restored on
     * reattach.
     */
    override fun onDetachedFromWindow() {
        listener = null
        super.onDetachedFromWindow()
    }

    private fun adjustRangeX(value: Float): Float {
        return Math.min(Math.max(value, targetMinX), targetMaxX)
    }

    private fun adjustRangeY(value: Float): Float {
        return Math.min(Math.max(value, targetMinY), targetMaxY)
    }

    /**
     * On user actions setChecked fires onSwitchChanged first, and then onUserChangedSwitch
     * follows, so a listener can tell user changes from programmatic ones.
     */
    private fun toggle() {
        setChecked(!isChecked)
        listener?.onUserChangedSwitch(target, isChecked)
    }

    private fun moveAnimation() {
        // Checked maps to the bottom position and unchecked to the top.
        if (isChecked) {
            moveBottom()
        } else {
            moveTop()
        }
    }

    private fun moveRight() {
        target.post {
            val x = adjustRangeX(target.x - paddingLeft)
            moveTarget(x, targetMaxX)
        }
    }

    private fun moveLeft() {
        target.post {
            val x = adjustRangeX(target.x - paddingLeft)
            moveTarget(x, targetMinX)
        }
    }

    private fun moveBottom() {
        target.post {
            // Posted so that it runs on the UI thread after pending work. It reads the thumb
            // position at run time, so the animation starts from wherever a drag left it.
            val y = adjustRangeY(target.y - paddingTop)
            moveTarget(y, targetMaxY)
        }
    }

    private fun moveTop() {
        target.post {
            val y = adjustRangeY(target.y - paddingTop)
            moveTarget(y, targetMinX)
        }
    }

    private fun moveTarget(start: Float, end: Float) {
        // Mirrors the state into the thumb's own checked flag before animating, so its drawable
        // state changes together with the slide.
        target.isChecked = isChecked
        val vertical: ObjectAnimator = ObjectAnimator.ofFloat(target, "translationY", start, end)
        // A fixed 100 ms slide on translationY between the two clamped offsets.
        vertical.duration = 100
        vertical.addListener(animatorListener)
        vertical.start()
    }

    private val animatorListener by lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }
        }
    }

    /**
     * onSwitchChanged fires on every change, including calls to setChecked from code.
     * onUserChangedSwitch fires only after a tap or drag.
     */
    interface SwitchChangeListner {
        fun onUserChangedSwitch(view: View, isChecked: Boolean)
        fun onSwitchChanged(view: View, isChecked: Boolean)
    }

    var listener: SwitchChangeListner? = null
}
