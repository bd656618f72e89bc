/*
 * Picks a camera preview size close to 16:9, preferring the smallest one that reaches at least
 * 1280x720. The constructor sorts the supported preview sizes by width plus height, filters them
 * by aspect ratio and stores the choice. getPreferredPreviewSize then returns that choice, or null
 * if no candidate qualified. All the work happens once, in init.
 */
package co.jalterel.view.component

import android.hardware.Camera
import android.util.Log

import java.util.Collections
import java.util.Comparator

/**
 * カメラのサイズを決めます
 */
class CameraSizeChooser(parameters: Camera.Parameters) {
    companion object {
        const val TAG = "CameraSizeChooser"
    }

    private val BASE_PICTURE_SHORT_SIDE_LENGTH = 720
    private val BASE_PICTURE_LONG_SIDE_LENGTH = 1280
    private var resultPreviewSize: Camera.Size? = null

    val DEFAULT_ASPECT_RATIO = 16.0f / 9.0f

    init {
        val previewSizes = parameters.supportedPreviewSizes
        // Sorts the list returned by the parameters in place, in ascending order of width plus
        // height, which the selection loop depends on.
        Collections.sort(previewSizes, CameraSizeComparator())
        calcPreviewSize(previewSizes)
    }

    private fun gatherSizeWithPreferredAspectRatio(previewCandSizes: MutableList<Camera.Size>): MutableList<Camera.Size> {
        val result = mutableListOf<Camera.Size>()
        for (size in previewCandSizes) {
            // Multiplying height/width by 16/9 gives 1.0 for an exact 16:9 size. Rounding ratio*20
            // to 20 accepts values from 0.975 up to 1.025. For example, 1280x720 gives 1.0 and is
            // kept, while 640x480 gives about 1.333, rounds to 27 and is dropped.
            val ratio = (size.height.toFloat() / size.width) * DEFAULT_ASPECT_RATIO
            val ratioFracLast = Math.round(ratio * 20)
            if (ratioFracLast == 20) {
                result += size
            }
        }
        return result
    }

    private fun calcPreviewSize(previewCandSizes: MutableList<Camera.Size>) {
        val previewSizes = gatherSizeWithPreferredAspectRatio(previewCandSizes)
        debugDumpCameraSizes(previewSizes, "preview")
        var previewSize: Camera.Size? = null
        for (size in previewSizes) {
            // Sizes with both sides under 1280x720 are remembered as a fallback. Because the list
            // is ascending, the last one kept is the largest.
            if (size.height < BASE_PICTURE_SHORT_SIDE_LENGTH && size.width < BASE_PICTURE_LONG_SIDE_LENGTH) {
                previewSize = size
                continue
            }
            // The first size with both sides at least 720 and 1280 wins. For example, 960x540,
            // 1280x720, 1920x1080 yields 1280x720. Sizes with only one side over the base are
            // ignored.
            if (size.height >= BASE_PICTURE_SHORT_SIDE_LENGTH && size.width >= BASE_PICTURE_LONG_SIDE_LENGTH) {
                previewSize = size
                break
            }
        }

        resultPreviewSize = previewSize
        if (previewSize != null) {
            Log.d(TAG, "camera preview size decided: w=${resultPreviewSize?.width} h=${resultPreviewSize?.height}")
        }
    }

    fun getPreferredPreviewSize(): Camera.Size? {
        return resultPreviewSize
    }

    private fun debugDumpCameraSizes(sizes : List<Camera.Size>, type: String) {
        Log.d(TAG, "camera size dump: " + type)
        sizes.forEach {
            Log.d(TAG, "size w=${it.width} h=${it.height} ratio=${it.width.toFloat() / it.height}")
        }
    }

    private inner class CameraSizeComparator : Comparator<Camera.Size> {
        /**
         * Orders sizes by the sum of their sides rather than by area.
         */
        override fun compare(o1: Camera.Size, o2: Camera.Size) = o1.width + o1.height - (o2.width + o2.height)
    }
}
