package co.jalterel.view.component

import android.hardware.Camera
import android.util.Log

class CameraLoader {
  private val cameraHelper: CameraHelper = CameraHelper()

  // The camera instance
  private var cameraInstance: Camera? = null
  private var cameraSize: Camera.Size? = null
  private var currentCameraId: Int = 0
  var orientation:Int = 0
  var isFront: Boolean = false
  var listener: CameraLoaderListener? = null

  // Aspect ratio of the preview size
  fun getAspectRatio(isLandscape: Boolean): Float {

    val width: Int
    val height: Int

    // Landscape swaps the sides, so a 640x480 size gives 0.75 instead of 1.33.
    if (cameraSize != null) {
      if (isLandscape) {
        width = cameraSize!!.height
        height = cameraSize!!.width
      } else {
        width = cameraSize!!.width
        height = cameraSize!!.height
      }
      return width.toFloat() / height.toFloat()
    }

    // Best Guess... if the cameraSize variable has not been initialized yet
    return 1f
  }

  fun onResume(): Boolean {
    return setUpCamera(currentCameraId)
  }

  fun onPause() {
    releaseCamera()
  }

  // switches between front and back camera (if available)
  fun switchCamera(): Boolean {
    // The current camera is released before the next one is opened.
    releaseCamera()

    // Wraps around the camera count, so with 2 cameras the ids alternate 0, 1, 0.
    currentCameraId = (currentCameraId + 1) % cameraHelper.numberOfCameras
    return setUpCamera(currentCameraId)
  }



  // set up the camera with the given id, if available
  private fun setUpCamera(id: Int): Boolean {
    var wasCameraSetUpSuccessful = false

    // try to open the camera
    cameraInstance = getCameraInstance(id)

    if (cameraInstance != null) {

      // set camera to continuously auto-focus
      val params = cameraInstance!!
          .parameters
      // When no preferred size is found, the preview size is left as it was and getAspectRatio
      // still uses the value it computed before.
      val chooser = CameraSizeChooser(params)

      cameraSize = chooser.getPreferredPreviewSize()

      if (cameraSize != null) {
        params.setPreviewSize(cameraSize!!.width, cameraSize!!.height)
      }

      // Prefers continuous-video focus, falls back to auto, and otherwise keeps the default.
      val focusModes = params.supportedFocusModes
      if (focusModes != null) {
        if (focusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
          // set the focus mode
          params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
          params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
      }

      val wbModes = params.supportedWhiteBalance // get supported white balance

      if (wbModes != null && wbModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
        params.whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO // auto white balance
      }

      // Parameters are changed on a copy and take effect only when they are assigned back here.
      cameraInstance!!.parameters = params

      // set the drawing orientation
      orientation = cameraHelper
              .getCameraDisplayOrientation(0, currentCameraId)

      // let Android know that we changed the camera display orientation
      cameraInstance!!.setDisplayOrientation(orientation)

      // get camera info
      val cameraInfo = CameraHelper.CameraInfo2()
      cameraHelper.getCameraInfo(currentCameraId, cameraInfo)

      isFront = cameraInfo.isFront

      // no errors - camera is ready to go
      wasCameraSetUpSuccessful = true

      // The listener is told only after parameters and orientation are set, and only when a camera
      // opened.
      listener?.onCameraInitialized(cameraInstance!!)

    }

    return wasCameraSetUpSuccessful
  }

  fun turnFlashOn() {
    if (cameraInstance == null) return
    // Setting the flash mode can throw a RuntimeException, for example when the camera has no
    // torch, and it is only logged here.
    try {
      val p = cameraInstance!!.parameters
      p.flashMode = Camera.Parameters.FLASH_MODE_TORCH
      cameraInstance!!.parameters = p
    } catch (e: RuntimeException) {
      Log.e(TAG, "Runtime Exception", e)
    }

  }

  fun turnFlashOff() {
    if (cameraInstance == null) return
    try {
      val p = cameraInstance!!.parameters
      p.flashMode = Camera.Parameters.FLASH_MODE_OFF
      cameraInstance!!.parameters = p
    } catch (e: RuntimeException) {
      Log.e(TAG, "Runtime Exception", e)
    }

  }

  // Gets an instance of the Camera object
  private fun getCameraInstance(id: Int): Camera? {
    var camera: Camera? = null

    try {
      // A failure to open returns null, so setUpCamera reports false instead of throwing.
      camera = cameraHelper.openCamera(id)

    } catch (e: Exception) {
      e.printStackTrace()
      // cannot get camera or does not exist
    }

    return camera
  }

  private fun releaseCamera() {
    // Returns early when there is no camera; otherwise it stops the preview before release and
    // clears the field so that a second release does nothing.
    if (cameraInstance ?: return != null) {
      val _cameraInstance = cameraInstance
      _cameraInstance!!.stopPreview()
      _cameraInstance.release()
      cameraInstance = null
    }
  }

  interface CameraLoaderListener {
    val displayOrientation: Int

    fun onCameraInitialized(camera: Camera)
  }

  companion object {

    const val TAG = "CameraLoader"
  }
}
