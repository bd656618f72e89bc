package co.jalterel.view.component

import android.os.SystemClock
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Endless animation of the "talking" mask laid over a member icon or a voice indicator. Each call
 * to [talking] lights the mask up for [HOLD_DURATION] ms; it then goes back to its idle look.
 *
 * @param hideWhenSilent the idle mask is fully transparent; otherwise it stays faintly visible.
 * @param fadeOut the mask fades out over [FADE_DURATION] ms after the hold; otherwise it goes off
 * at once.
 * @param scale size of the mask while lit, relative to the view (1 keeps the size).
 */
class TalkingMaskAnimation(
    private val hideWhenSilent: Boolean = true,
    private val fadeOut: Boolean = true,
    private val scale: Float = DEFAULT_SCALE
) : Animation() {

    /**
     * True once [initialize] gave the size of the masked view.
     */
    var isTalkingMaskInitialized = false
        private set

    private var maskSize = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var lastTalkingTime = 0L

    init {
        // The one-second cycle repeats only to keep applyTransformation running every frame. The
        // level comes from the clock, not from interpolatedTime.
        duration = FRAME_DURATION
        repeatCount = INFINITE
        fillAfter = true
    }

    /**
     * @param size width of the masked view; the mask scales around its centre. A size of 0 (read
     * before layout) falls back to the size the view reports when the animation starts.
     */
    fun initialize(size: Int) {
        maskSize = size
        isTalkingMaskInitialized = true
    }

    /**
     * Someone is talking now: lights the mask and restarts the hold time.
     */
    fun talking() {
        lastTalkingTime = SystemClock.uptimeMillis()
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        viewWidth = width
        viewHeight = height
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Elapsed time since the last talking() call, whatever point the cycle is at.
        val level = level(SystemClock.uptimeMillis() - lastTalkingTime)
        val idleAlpha = if (hideWhenSilent) 0f else IDLE_ALPHA
        // With the faint idle look, level 0.5 gives 0.3 + 0.7 × 0.5 = 0.65.
        t.alpha = idleAlpha + (1f - idleAlpha) * level

        // With the default 1.1 and level 0.5, s is 1.05. At level 0 it is 1.
        val s = 1f + (scale - 1f) * level
        // At s = 1 the matrix is left as it is.
        if (s != 1f) {
            val pivotX = if (maskSize > 0) maskSize / 2f else viewWidth / 2f
            val pivotY = if (maskSize > 0) maskSize / 2f else viewHeight / 2f
            t.matrix.setScale(s, s, pivotX, pivotY)
        }
    }

    /**
     * 1 while held, then down to 0 (at once, or over the fade time).
     */
    private fun level(elapsed: Long): Float {
        // Idle before the first talking() call.
        if (lastTalkingTime == 0L || elapsed < 0) return 0f
        if (elapsed < HOLD_DURATION) return 1f
        if (!fadeOut) return 0f
        // With fade, 500 ms after talking() the level is 1 - 200 / 400 = 0.5, and it is 0 from 700
        // ms on.
        return (1f - (elapsed - HOLD_DURATION).toFloat() / FADE_DURATION).coerceIn(0f, 1f)
    }

    /**
     * A scale of 1 never touches the matrix.
     */
    override fun willChangeTransformationMatrix(): Boolean = scale != 1f

    override fun willChangeBounds(): Boolean = false

    companion object {
        const val HOLD_DURATION = 300L
        const val FADE_DURATION = 400L
        const val DEFAULT_SCALE = 1.1f
        private const val IDLE_ALPHA = 0.3f
        private const val FRAME_DURATION = 1000L
    }
}
