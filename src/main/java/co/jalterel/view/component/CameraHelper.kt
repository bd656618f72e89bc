package co.jalterel.view.component

import android.hardware.Camera
import android.view.Surface

/**
 * Thin access to the device cameras for [CameraLoader].
 */
class CameraHelper {

    val numberOfCameras: Int
        get() = Camera.getNumberOfCameras()

    /**
     * Throws a RuntimeException when the camera is missing or in use.
     */
    fun openCamera(id: Int): Camera = Camera.open(id)

    /**
     * Degrees to pass to Camera.setDisplayOrientation so the preview stands upright.
     * @param displayRotation the display's rotation, one of the Surface.ROTATION_* values.
     */
    fun getCameraDisplayOrientation(displayRotation: Int, cameraId: Int): Int {
        val info = CameraInfo2()
        getCameraInfo(cameraId, info)
        // Any other value counts as ROTATION_0.
        val degrees = when (displayRotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Front camera at 270 with the display at 90 gives 0; back camera at 90 with the display
        // at 0 gives 90. The outer % 360 turns 360 into 0.
        return if (info.isFront) {
            // The front camera's image is mirrored, so its rotation runs the other way.
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    fun getCameraInfo(cameraId: Int, cameraInfo: CameraInfo2) {
        // Copied into CameraInfo2, so callers get isFront without handling Camera.CameraInfo.
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        cameraInfo.facing = info.facing
        cameraInfo.orientation = info.orientation
    }

    class CameraInfo2 {
        /**
         * Defaults hold only until getCameraInfo fills them in.
         */
        var facing: Int = Camera.CameraInfo.CAMERA_FACING_BACK
        var orientation: Int = 0

        val isFront: Boolean
            get() = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
    }
}
