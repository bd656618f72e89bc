package co.jalterel.view.component

import android.content.Context
import android.graphics.Camera
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation

/**
 * Card flip around the vertical axis for fragment changes: the leaving screen turns from 0 to 90
 * degrees in the first half, the entering one from -90 to 0 degrees in the second half, so the
 * two together look like one card turned over.
 */
class ViewFlipAnimation(context: Context, private val enter: Boolean) : Animation() {

    private val camera = Camera()
    private val density = context.resources.displayMetrics.density
    private var centerX = 0f
    private var centerY = 0f

    init {
        duration = HALF_DURATION
        if (enter) {
            // The entering screen waits out the leaving half: each half is 250 ms, the whole flip
            // 500 ms.
            startOffset = HALF_DURATION
            // Easing out of the edge here and into it on the leaving side makes the two halves
            // meet at 90 degrees.
            interpolator = DecelerateInterpolator()
        } else {
            interpolator = AccelerateInterpolator()
        }
        // The entering screen stays hidden (turned away) until its half starts.
        fillBefore = true
        fillAfter = false
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2f
        centerY = height / 2f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At interpolatedTime 0.5 the leaving screen is at 45 degrees and the entering one at -45.
        val degrees = if (enter) -90f * (1f - interpolatedTime) else 90f * interpolatedTime
        // Past 90 degrees the card shows its edge: nothing to draw.
        t.alpha = if (Math.abs(degrees) >= 90f) 0f else 1f

        val matrix = t.matrix
        // save and restore keep the rotation from adding up across frames.
        camera.save()
        // Moves the camera away in proportion to the density so the turn does not look distorted
        // on dense screens.
        camera.setLocation(0f, 0f, CAMERA_DISTANCE * density)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()

        // Turns around the view's centre: the centre is moved to the origin, rotated, then moved
        // back.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }

    companion object {
        private const val HALF_DURATION = 250L
        private const val CAMERA_DISTANCE = -24f
    }
}
