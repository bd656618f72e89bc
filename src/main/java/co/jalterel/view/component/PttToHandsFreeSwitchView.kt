/*
 * A switch whose square thumb image the user can drag up and down inside a frame, with padding
 * excluded from its range. The thumb's top and bottom bounds are worked out in onMeasure.
 * onTouchEvent moves the thumb with the finger and clamps it to those bounds. On release it either
 * flips isChecked or slides the thumb back to the edge for its current state. Every change to
 * isChecked, by code or by the user, animates the thumb (checked at the bottom, unchecked at the
 * top) and tells the listener.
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

class PttToHandsFreeSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onSwitchChanged fires for every real state change, including ones set from code.
     * onUserChangedSwitch fires only from toggle, after onSwitchChanged has already run.
     */
    interface SwitchChangeListner {
        /**
         * ユーザー操作でスイッチが変更された時
         */
        fun onUserChangedSwitch(view: View, isChecked: Boolean)
        /**
         * スイッチの状態が変更された時
         */
        fun onSwitchChanged(view: View, isChecked: Boolean)
    }

    var listener: SwitchChangeListner? = null

    companion object {
        /**
         * Pixel margin from the far edge within which a dragged release flips the state. Example:
         * with targetMaxY 300 and the switch unchecked, releasing at 250 or lower on screen
         * toggles it.
         */
        private const val DEFAULT_CHANGE_DISTANCE_EDGE = 50
    }

    var isChecked = false
        set(value) {
            // Assigning the value the switch already holds does nothing, so there is no animation
            // and no callback.
            if (field != value) {
                field = value
                moveAnimation()
                listener?.onSwitchChanged(target, field)
            }
        }

    /**
     * Last touch position. It is updated on every move so that each move event only adds the
     * change since the previous one.
     */
    private var screenX = 0f
    private var screenY = 0f

    private var targetHeight = 0
    private var targetWidth = 0

    /**
     * Thumb bounds in the same coordinate space as targetRealX and targetRealY, which excludes the
     * padding. They are set in onMeasure.
     */
    private var targetMaxX = 0f
    private var targetMaxY = 0f

    private var targetMinX = 0f
    private var targetMinY = 0f

    private var targetX = 0f
    private var targetY = 0f

    private val targetRealX: Float
        get() {
            // Subtracts the padding so the position can be compared directly with the min and max
            // bounds.
            return target.x - paddingLeft
        }
    private val targetRealY: Float
        get() {
            return target.y - paddingTop
        }

    protected val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    protected val view: View by lazy {
        inflater.inflate(R.layout.b4b_component_ptt_to_handsfree_switch_view, this, true)
    }

    /**
     * This delegate reads view while the object is being built, so the layout is inflated before
     * the init block uses target.
     */
    protected val target: CheckableImageView by view.bindView(R.id.b4b_component_ptt_to_handsfree_switch_view_target)

    private val animatorListener by lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }
    }

    init {


        val layoutParams = target.layoutParams

        context.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0).apply {

            // Styleable index 1 is used as the thumb drawable and index 0 as its width. The height
            // is then set to the same value, so the thumb is square. A missing width gives 0.
            val thumb = getResourceId(1, 0)
            target.setImageResource(thumb)

            layoutParams.width = getLayoutDimension(
                0,
                0
            )
            layoutParams.height = layoutParams.width

            // The typed array must be recycled after reading, and it is not used after this point.
            recycle()
        }


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 各パラメータ初期化
        targetMinX = 0f
        // The range is the content size minus the thumb size. Example: height 400, thumb 100 and
        // padding 20 plus 20 give a targetMaxY of 260.
        targetMaxX = (measuredWidth - target.measuredWidth - paddingRight - paddingLeft).toFloat()
        targetMinY = 0f
        targetMaxY = (measuredHeight - target.measuredHeight - paddingTop - paddingBottom).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        // A disabled switch turns down the whole gesture.
        if (!isEnabled) return false

        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {

                targetX = targetRealX
                targetY = targetRealY

                screenX = x
                screenY = y

                targetHeight = target.measuredHeight
                targetWidth = target.measuredWidth

                // targetの範囲外のタッチは扱わない
                if (x < targetX || targetX + targetWidth < x) {
                    // Returning false for a down event outside the thumb means the rest of that
                    // gesture is not delivered here.
                    return false
                }

                if (y < targetY || targetY + targetHeight < y) {
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {

                // Previous position minus current position. Example: a finger moving from 100 to
                // 130 gives a moveY of -30, so subtracting it moves targetY down by 30 along with
                // the finger.
                val moveX = screenX - x
                val moveY = screenY - y

                // 前回からの差分を加算
                targetX -= moveX
                targetY -= moveY


                // 移動量は枠内に納める
                targetX = adjustRangeX(targetX)
                targetY = adjustRangeY(targetY)

                // TODO : 横の座標を使用する場合は修正
                // 縦軸のみ移動に変更
                target.translationY = targetY

                screenX = x
                screenY = y
            }

            MotionEvent.ACTION_UP -> {

                // 押していた時間を計算
                // 短時間でクリックイベント
                if (event.eventTime - event.downTime < 200) {
                    // クリック処理にする
                    toggle()
                } else {
                    // TODO : 横の座標を使用する場合は修正
                    // 移動する方向を算出しアニメーションを行う
                    if ((isChecked && targetY <= targetMinY + DEFAULT_CHANGE_DISTANCE_EDGE) ||
                        (!isChecked && targetY >= targetMaxY - DEFAULT_CHANGE_DISTANCE_EDGE)
                    ) {
                        toggle()
                    } else {
                        // 現在の位置から移動後の位置を算出しアニメーションを行なう
                        moveAnimation()
                    }
                }
            }
        }
        // Once the down event has been accepted, every later event of the gesture is consumed.
        return true;
    }

    override fun onDetachedFromWindow() {
        // The listener is dropped on detach, so it has to be set again if the view is attached
        // later.
        listener = null
        super.onDetachedFromWindow()
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * 範囲横
     */
    private fun adjustRangeX(x: Float): Float {
        // Clamps to the bounds. Example: with targetMaxX 200, an input of 250 gives 200 and an
        // input of -10 gives 0.
        return Math.min(Math.max(x, targetMinX), targetMaxX)
    }

    /**
     * 範囲縦
     */
    private fun adjustRangeY(y: Float): Float {
        return Math.min(Math.max(y, targetMinY), targetMaxY)
    }

    /**
     * ・変更状態が変わる
     */
    private fun toggle() {
        // The setter runs first, which animates the thumb and calls onSwitchChanged before
        // onUserChangedSwitch is called.
        isChecked = !isChecked
        listener?.onUserChangedSwitch(target, isChecked)
    }

    /**
     * 状態による移動設定
     *
     * trueで下に、falseで上に移動する
     * アニメーションの再設定とチェック動作させる
     */
    private fun moveAnimation() {
        // TODO : 横の座標を使用する場合は修正
        if (isChecked) {
            moveBottom()
        } else {
            moveTop()
        }
    }

    /**
     * 右へ移動してpostする
     */
    private fun moveRight() {
        target.post {
            moveTarget(adjustRangeX(targetRealX), targetMaxX)
        }
    }

    /**
     * 左へ移動してpostする
     */
    private fun moveLeft() {
        target.post {
            moveTarget(adjustRangeX(targetRealX), targetMinX)
        }
    }

    /**
     * 下へ移動してpostする
     */
    private fun moveBottom() {
        // The post delays the move until the current message has been handled. The animation then
        // starts from the thumb's clamped current position.
        target.post {
            moveTarget(adjustRangeY(targetRealY), targetMaxY)
        }
    }

    /**
     * 上へ移動してpostする
     */
    private fun moveTop() {
        target.post {
            moveTarget(adjustRangeY(targetRealY), targetMinX)
        }
    }

    // TODO : 横の座標を使用する場合は修正
    private fun moveTarget(start: Float, end: Float) {
        // The thumb's own checked state is matched to the switch before it slides to the edge over
        // 100 ms.
        target.setChecked(isChecked)
        ObjectAnimator.ofFloat(
            target,
            "translationY",
            start,
            end
        ).apply {
            duration = 100
            addListener(animatorListener)
        }.start()
    }
    
}
