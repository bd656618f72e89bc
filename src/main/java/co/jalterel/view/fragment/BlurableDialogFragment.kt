package co.jalterel.view.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment that lays a blurred, dimmed snapshot of the hosting activity behind its dialog
 * while the dialog is shown. The snapshot is taken from the activity's decor view when the
 * fragment starts and removed again when the dialog is dismissed or its view is destroyed.
 */
open class BlurableDialogFragment : DialogFragment() {

    private var blurView: ImageView? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start but returns early while a blur is shown, so coming back from the
        // background does not stack snapshots.
        showBlur()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also removed in onDestroyView. hideBlur does nothing the second time.
        hideBlur()
    }

    override fun onDestroyView() {
        hideBlur()
        super.onDestroyView()
    }

    /**
     * Adds the blurred snapshot on top of the activity's content, below the dialog window. Does
     * nothing when it is already shown or the activity has not been laid out yet.
     */
    private fun showBlur() {
        if (blurView != null) return
        val decor = activity?.window?.decorView as? ViewGroup ?: return
        // A decor that has not been laid out has nothing to draw.
        if (decor.width <= 0 || decor.height <= 0) return

        // A 1080 × 1920 decor gives a 135 × 240 snapshot. max keeps at least 1 px.
        val width = Math.max(1, decor.width / SCALE)
        val height = Math.max(1, decor.height / SCALE)
        val snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(snapshot).apply {
            // Draws the whole decor into the smaller bitmap.
            scale(width.toFloat() / decor.width, height.toFloat() / decor.height)
            // Drawn before the blur view is added, so the snapshot never contains itself.
            decor.draw(this)
        }
        blur(snapshot, RADIUS, PASSES)

        blurView = ImageView(decor.context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(snapshot)
            // Tints the snapshot with a black whose alpha is 0x40 out of 0xff.
            setColorFilter(DIM_COLOR)
            alpha = 0f
            // Swallows touches so the activity below cannot be operated through the backdrop.
            isClickable = true
            decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Fades in from the transparent start set above.
            animate().alpha(1f).setDuration(FADE_DURATION).start()
        }
    }

    private fun hideBlur() {
        blurView?.let { view ->
            view.animate().cancel()
            (view.parent as? ViewGroup)?.removeView(view)
            view.setImageDrawable(null)
        }
        // Cleared so the next start takes a fresh snapshot.
        blurView = null
    }

    companion object {
        /** The snapshot is taken at 1/SCALE of the screen size; the small bitmap keeps the blur cheap. */
        private const val SCALE = 8
        private const val RADIUS = 4
        /** Three box blur passes come close to a gaussian blur. */
        private const val PASSES = 3
        private const val FADE_DURATION = 200L
        private val DIM_COLOR = Color.argb(0x40, 0, 0, 0)

        /**
         * Box blur applied in place, horizontally then vertically, [passes] times.
         */
        private fun blur(bitmap: Bitmap, radius: Int, passes: Int) {
            val w = bitmap.width
            val h = bitmap.height
            // Each pass reads one array and writes the other: horizontal into buffer, vertical
            // back into pixels. The result always ends in pixels.
            val pixels = IntArray(w * h)
            val buffer = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            repeat(passes) {
                boxBlur(pixels, buffer, w, h, radius, true)
                boxBlur(buffer, pixels, w, h, radius, false)
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        }

        /**
         * Averages each pixel with its neighbours within [radius] along one axis, clamping at the
         * edges, reading from [src] and writing to [dst].
         */
        private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean) {
            val lines = if (horizontal) h else w
            val length = if (horizontal) w else h
            // RADIUS 4 averages 9 pixels per axis.
            val window = radius * 2 + 1
            for (line in 0 until lines) {
                fun index(i: Int): Int {
                    // Edge pixels repeat past the ends, so every window holds the same number of
                    // samples.
                    val c = Math.min(length - 1, Math.max(0, i))
                    return if (horizontal) line * w + c else c * w + line
                }
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                // Sum of the window centred on pixel 0.
                for (i in -radius..radius) {
                    val p = src[index(i)]
                    // ushr keeps alpha unsigned. The other channels are masked to 0..255.
                    a += p ushr 24
                    r += (p shr 16) and 0xff
                    g += (p shr 8) and 0xff
                    b += p and 0xff
                }
                for (i in 0 until length) {
                    // Each average stays within 0..255, so the channels cannot overlap when
                    // packed. Integer division rounds down.
                    dst[index(i)] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                    // Sliding sum: drop the pixel leaving the window and add the one entering, one
                    // step per pixel at any radius.
                    val out = src[index(i - radius)]
                    val next = src[index(i + radius + 1)]
                    a += (next ushr 24) - (out ushr 24)
                    r += ((next shr 16) and 0xff) - ((out shr 16) and 0xff)
                    g += ((next shr 8) and 0xff) - ((out shr 8) and 0xff)
                    b += (next and 0xff) - (out and 0xff)
                }
            }
        }
    }
}
