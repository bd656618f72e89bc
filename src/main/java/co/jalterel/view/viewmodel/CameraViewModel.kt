/*
 * Runs the camera recording screen by joining CameraLoader, which drives the camera, to
 * CameraSurfaceRenderer, which draws the preview, and exposing observable UI flags and single-shot
 * events to the view. When recording starts, a BonxMuxer is built with a VideoEncoder fed by the
 * renderer's frames and an AudioEncoder fed by shared AudioRecordingBuffers, each running on its
 * own thread, while the talk service is told to record with or without VAD. Each drawn frame is
 * queued to the video encoder and also drives the elapsed-time text and the blinking indicator.
 * Stopping releases the muxer, keeps the file path, shows a thumbnail and asks the media scanner
 * to index the file. The surface size from onSurfaceChanged must arrive before recording starts,
 * because the video encoder is sized from it.
 */
package co.jalterel.view.viewmodel

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.ThumbnailUtils
import android.net.Uri
import android.opengl.EGL14
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.core.TalkService as BonxTalkService
import co.jalterel.core.audio.AudioRecordingBuffers
import co.jalterel.core.muxer.AudioEncoder
import co.jalterel.core.muxer.BonxMuxer
import co.jalterel.core.muxer.VideoEncoder
import co.jalterel.utils.live.SingleLiveEvent
import co.jalterel.view.component.CameraLoader
import co.jalterel.view.component.CameraLoader.CameraLoaderListener
import co.jalterel.view.component.CameraSurfaceRenderer
import co.jalterel.view.component.CameraSurfaceRenderer.CameraSurfaceRendererListener
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registered as its own listener on both the camera loader (in init) and the renderer (in the lazy
 * initializer), so camera and surface callbacks land here.
 */
class CameraViewModel constructor(
    private val context: BonxApplication,
    val cameraLoader: CameraLoader
) : AndroidViewModel(context), LifecycleObserver, CameraLoaderListener,
    CameraSurfaceRendererListener {

    companion object {
        const val TAG = "CameraViewModel"
    }

    val onFrameUpdated = SingleLiveEvent<Void>()
    val onSurfaceChanged = SingleLiveEvent<Void>()
    val onCameraUpdated = SingleLiveEvent<Void>()
    val onRecordingIndicator = SingleLiveEvent<Animation>()
    val onMovieThumbnail = SingleLiveEvent<Bitmap>()
    val onPermissionError = SingleLiveEvent<Void>()
    val onShowToast = SingleLiveEvent<Int>()
    val openVideoView = SingleLiveEvent<Uri>()

    /**
     * Built on first access with this view model as its listener; onResume is usually that first
     * access.
     */
    val renderer: CameraSurfaceRenderer by lazy {
        CameraSurfaceRenderer(
            this
        )
    }

    var videoPath: String? = null
    var prevDegree: Float = 0f
    var prevOrientation = 0
    val withoutVADOnRecording = ObservableBoolean(false)
    val isRecording = ObservableBoolean(false)
    var isFlashActivated = ObservableBoolean(false)
    var isFlashHidden = ObservableBoolean(false)
    var isTitleTextHidden = ObservableBoolean(false)
    var isTimeTextVisible = ObservableBoolean(false)
    var isCameraSwitchHidden = ObservableBoolean(false)
    var isThumbnailViewVisible = ObservableBoolean(false)
    var isCameraPreviewHidden = ObservableBoolean(false)
    var timeText: ObservableField<String> = ObservableField("")

    private val disposable = CompositeDisposable()
    /**
     * Obtained on first use, which is the first startRecording, and reused for every later
     * recording.
     */
    private val recordingBuffers: AudioRecordingBuffers by lazy {
        getAudioRecordingBuffersFromApp()
    }

    /**
     * Bound to the looper of the thread that constructs the view model, so posted work runs on
     * that thread.
     */
    private val handler = Handler()

    /**
     * Each of these three is non-null only between a successful startRecording and the next
     * stopRecording.
     */
    private var muxer: BonxMuxer? = null
    private var vEncoder: VideoEncoder? = null
    private var aEncoder: AudioEncoder? = null

    private var camcorderProfile: CamcorderProfile? = null

    private var vEncThread: Thread? = null
    private var aEncThread: Thread? = null

    /**
     * Kept even by onSurfaceChanged and passed to VideoEncoder when recording starts.
     */
    var surfaceWidth: Int = 0
    var surfaceHeight: Int = 0
    /**
     * Remembers which fade was posted last, so each second posts at most one animation even though
     * it is checked on every frame.
     */
    private var blinkOn: Boolean = false

    private var deviceOrientation: Int = 0
    /**
     * Read on each frame by onDrawFrame; it is set only after the encoders exist and cleared only
     * after they are dropped, so frames are queued only while a recording is running.
     */
    private var recording = AtomicBoolean(false)

    init {
        cameraLoader.listener = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        try {
            // CamcorderProfile.get throws RuntimeException when 720p is not supported, and the
            // high-quality profile is used instead.
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P)
        } catch (nfe: RuntimeException) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        }


        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            isFlashHidden.set(false)
        }

        isThumbnailViewVisible.set(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        renderer.onSurfaceResumed()
    }

    /**
     * The flash is turned off and the camera and surface are paused before any running recording
     * is stopped and saved.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cameraLoader.turnFlashOff()
        cameraLoader.onPause()
        renderer.onSurfacePaused()
        if (isRecording.get()) {
            stopRecording()
        }
    }

    fun stopCamera() {
        renderer.onSurfaceDestroyed()
    }

    override fun onCleared() {
        disposable.clear()
    }

    /**
     * Returns whatever CameraLoader.onResume reports, which lets the view decide how to go on.
     */
    fun checkCameraLoader(): Boolean {
        return cameraLoader.onResume()
    }

    fun getAspectRatio(isLandscape: Boolean): Float {
        cameraLoader.getAspectRatio(isLandscape).let {
            return it
        }
    }

    /**
     * Flips the VAD setting. The talk service is only told about it during a recording, but the
     * toast is shown in both cases, so the next recording simply picks up the new value.
     */
    fun vadButtonPressed() {
        if (withoutVADOnRecording.get()) {
            withoutVADOnRecording.set(false)

            if (isRecording.get()) {
                context.startService(Intent(context, BonxTalkService::class.java).apply {
                    action = "bonx_command_recording_with_vad"
                })
            }
            onShowToast.postValue(R.string.videorec_vad_on_description)
        } else {
            withoutVADOnRecording.set(true)

            if (isRecording.get()) {
                context.startService(Intent(context, BonxTalkService::class.java).apply {
                    action = "bonx_command_recording_without_vad"
                })
            }
            onShowToast.postValue(R.string.videorec_vad_off_description)
        }
    }

    /**
     * The action is chosen from withoutVADOnRecording: true gives recording without VAD, false
     * gives recording with VAD.
     */
    fun startRecordingService() {
        context.startService(Intent(context, BonxTalkService::class.java).apply {
            if (withoutVADOnRecording.get()) {
                action =
                    "bonx_command_recording_without_vad"
            } else action =
                "bonx_command_recording_with_vad"
        })
    }

    /**
     * The flag and the hardware flash are changed together, so isFlashActivated follows the last
     * command sent.
     */
    fun toggleFlash() {
        if (isFlashActivated.get()) {
            isFlashActivated.set(false)
            cameraLoader.turnFlashOff()
        } else {
            isFlashActivated.set(true)
            cameraLoader.turnFlashOn()
        }
    }

    /**
     * Nothing changes unless switchCamera reports success. After a switch the flash is forced off
     * and hidden for the front camera, then observers get onCameraUpdated.
     */
    fun toggleCamera() {
        if (cameraLoader.switchCamera()) {

            // Check if device has flashlight
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                if (isFlashActivated.get()) {
                    isFlashActivated.set(false)
                    cameraLoader.turnFlashOff()
                    isFlashActivated.set(false)
                }
                if (cameraLoader.isFront) {
                    isFlashHidden.set(true)
                } else {
                    isFlashHidden.set(false)
                }
            }

            onCameraUpdated.call()
        }
    }

    /**
     * Uses the EGL context current on the calling thread, so it must run on the thread that owns
     * the renderer's GL context. It does nothing when no recording is running.
     */
    fun updateTexture() {
        vEncoder?.setEGLContext(EGL14.eglGetCurrentContext(), renderer.textureId)
    }

    /**
     * Does nothing until a recording has been saved. A missing file or any exception is logged
     * instead of thrown.
     */
    fun shareMovie(activity: Activity) {
        videoPath?.let {

            try {
                val videoFile = File(it)
                if (videoFile.exists()) {
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(context, context.packageName, videoFile)
                        )
                        type = "video/mp4"
                        // Lets the receiving app read the content URI without needing storage
                        // access.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }.also { intent ->
                        activity.startActivity(
                            Intent.createChooser(
                                intent, context.resources.getString(R.string.share_to)
                            )
                        )
                    }
                } else {
                    Log.e(TAG, "Video file does not exist: $it")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error sharing video: ${e.message}", e)
            }
        }
    }

    /**
     * Hides the live preview while the saved video is opened; showCameraPreview brings it back.
     */
    fun showMoviePreview() {
        videoPath?.let {
            isCameraPreviewHidden.set(true)
            openVideoView.postValue(it.toUri())
        }
    }

    private enum class OnlineState {
        ONLINE {
            override fun signal() = OFFLINE
        },
        OFFLINE {
            override fun signal() = ONLINE
        };
        abstract fun signal(): OnlineState
    }

    /**
     * Recording only starts when external storage is mounted; otherwise observers get
     * onPermissionError.
     */
    fun onRecordButtonClicked() {
        if (isRecording.get()) {
            stopRecording()
        } else {
            if (isExternalStorageWritable()) {
                startRecording()
            } else {
                onPermissionError.call()
            }
        }
    }

    /**
     * Only stored here; the value becomes the muxer's orientation hint at the next startRecording.
     */
    fun updateOrientation(orientation: Int) {
        deviceOrientation = orientation
    }

    fun showCameraPreview() {
        isCameraPreviewHidden.set(false)
    }

    override fun onCameraInitialized(camera: Camera) {
        renderer.updateCamera(camera)
        renderer.startPreview()
    }

    /**
     * prevDegree is truncated, so 90.7f gives 90.
     */
    override val displayOrientation: Int get() {
        return prevDegree.toInt()
    }

    private fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    private fun updateElapsedTime(timeElapsed: Long) {
        // Whole seconds from the argument in milliseconds; 3725000 gives hours 1, minutes 2,
        // seconds 5, shown as "01:02:05". Hours are not wrapped at 24.
        val timeLeft = (timeElapsed / 1000).toInt()

        var remaining = timeLeft
        val seconds = remaining % 60
        remaining /= 60
        val minutes = remaining % 60
        remaining /= 60
        val hours = remaining

        timeText.set(String.format("%02d:%02d:%02d", hours, minutes, seconds))

        // Odd seconds fade the indicator out and even seconds fade it in. At 3 s with blinkOn
        // true, one fade-out is posted and blinkOn becomes false, so later frames in that second
        // post nothing.
        if (timeLeft % 2 != 0) {
            if (blinkOn) {
                val blink = AlphaAnimation(1f, 0f)
                blink.duration = 1000
                blink.fillAfter = true

                onRecordingIndicator.postValue(blink)
                blinkOn = false
            }
        } else {
            if (!blinkOn) {
                val blink = AlphaAnimation(0f, 1f)
                blink.duration = 1000
                blink.fillAfter = true

                onRecordingIndicator.postValue(blink)
                blinkOn = true
            }
        }
    }

    private fun startUsingVad() {
        context.startService(Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_recording_with_vad"
        })
    }

    /**
     * UI flags change first, then the talk service and the audio buffers are started, so the muxer
     * and encoders are created while audio is already being captured.
     */
    private fun startRecording() {
        isTitleTextHidden.set(true)
        isTimeTextVisible.set(true)
        isCameraSwitchHidden.set(true)

        startRecordingService()
        recordingBuffers.startRecording()

        try {
            // The output is a random UUID-named mp4 in the app-specific external DCIM directory,
            // so each recording gets a new file.
            muxer = BonxMuxer(context,
                "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}/${UUID.randomUUID()}.mp4"
            )
            muxer?.setOrientationHint(deviceOrientation)
            vEncoder = VideoEncoder(muxer, surfaceWidth, surfaceHeight)
            aEncoder = AudioEncoder(muxer, recordingBuffers)

            isRecording.set(true)
        } catch (e: IOException) {
            e.printStackTrace()
            // The audio buffers have already been started at this point, so they are stopped and
            // the UI is restored before returning.
            recordingBuffers.stopRecording()
            vEncoder = null
            aEncoder = null
            muxer = null
            isTitleTextHidden.set(false)
            isTimeTextVisible.set(false)
            isCameraSwitchHidden.set(false)
            return
        }

        // The frame flag is raised only after the encoders exist. The threads start last, once
        // onFrameUpdated has been sent.
        recording.set(true)
        onFrameUpdated.call()

        vEncThread = Thread(vEncoder)
        aEncThread = Thread(aEncoder)

        vEncThread?.start()
        aEncThread?.start()
    }

    /**
     * Restores the UI, interrupts both encoder threads, then releases the muxer before the audio
     * buffers are stopped and the references dropped.
     */
    private fun stopRecording() {
        isTitleTextHidden.set(false)
        isTimeTextVisible.set(false)
        isCameraSwitchHidden.set(false)

        vEncThread?.interrupt()
        aEncThread?.interrupt()

        try {
            // If release is interrupted, the partly written file is deleted and nothing is
            // registered; otherwise its path is saved and scanned.
            muxer?.release(20)
            Log.d("CameraFragment", "stopRecording: ${muxer?.recordedFilePath}")
            registerDatabase(muxer?.recordedFilePath)
        } catch (e: InterruptedException) {
            Log.d("CameraFragment", "stopRecording: error")
            muxer?.recordedFilePath?.let { File(it).delete() }
        }

        isRecording.set(false)
        recordingBuffers.stopRecording()

        vEncoder = null
        aEncoder = null
        muxer = null

        // Cleared last, so onDrawFrame can still see true after vEncoder is null; the safe call in
        // onDrawFrame then skips that frame.
        recording.set(false)
    }

    /**
     * A null path does nothing. Otherwise it becomes videoPath, which shareMovie and
     * showMoviePreview use, and the file is broadcast to the media scanner so other apps can see
     * it.
     */
    private fun registerDatabase(file: String?) {
        if (file != null) {
            videoPath = file

            setMovieThumbnail()

            with(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")) {
                data = File(file).toUri()
                context.sendBroadcast(this)
            }
        }
    }

    /**
     * videoPath was set just before by registerDatabase, so requireNotNull holds on this path.
     */
    private fun setMovieThumbnail() {
        isThumbnailViewVisible.set(true)
        val movieThumbnail =
            ThumbnailUtils.createVideoThumbnail(
                requireNotNull(videoPath),
                MediaStore.Video.Thumbnails.MINI_KIND
            )

        onMovieThumbnail.postValue(movieThumbnail)
    }

    /**
     * Odd sizes are rounded down by one, so 1081 x 1921 becomes 1080 x 1920 before it reaches the
     * encoder.
     */
    override fun onSurfaceChanged(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height

        if (surfaceWidth % 2 > 0) surfaceWidth -= 1

        if (surfaceHeight % 2 > 0) surfaceHeight -= 1

        // The event is posted through handler, so it fires on the view model's thread rather than
        // the caller's.
        handler.post {
            onSurfaceChanged.call()
        }
    }

    /**
     * Called for every drawn frame, but it only queues to the encoder and updates the timer while
     * recording is true.
     */
    override fun onDrawFrame(stMatrix: FloatArray, mvpMatrix: FloatArray) {
        if (recording.get()) {
            vEncoder?.let {
                it.enqueueFrame(stMatrix, mvpMatrix)
                // elapsedTimeMs is in microseconds (VideoEncoder.getElapsedTimeMs), so dividing by
                // 1000 gives the milliseconds that updateElapsedTime takes.
                updateElapsedTime(it.elapsedTimeMs / 1000)
            }
        }
    }

    private fun getAudioRecordingBuffersFromApp(): AudioRecordingBuffers =
        if (context is BonxApplication) {
            context.getOrCreateEncodeBuffers()
        } else {
            // Fallback buffers when the context is not a BonxApplication.
            AudioRecordingBuffers(5)
        }

    /**
     * Left empty; the surface sizes come only from onSurfaceChanged.
     */
    override fun onSurfaceCreated() {
    }

}
