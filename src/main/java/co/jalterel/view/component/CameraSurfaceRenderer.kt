/*
 * Draws camera frames through a SurfaceTexture on a GLSurfaceView and forwards surface events to a
 * listener. onSurfaceCreated builds the texture, surface and GL2D drawer, then attaches the camera
 * set through updateCamera and starts its preview, so the camera has to be supplied before the GL
 * surface is created, or startPreview must be called again afterwards. Each frame latches the
 * newest image, draws it with the texture transform, and passes the matrices to the listener on
 * every second frame. The paused flag and onSurfaceDestroyed make drawing skip once the GL objects
 * are gone.
 */
package co.jalterel.view.component

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.util.Log

import co.jalterel.core.gl.GL2D

import java.io.IOException
import java.lang.ref.WeakReference

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class CameraSurfaceRenderer(private val listener: CameraSurfaceRendererListener) : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    companion object {
        const val TAG = "CameraSurfaceRenderer"
    }

    public var surfaceTexture: SurfaceTexture? = null
    public var textureId: Int = 0

    private val stMatrix = FloatArray(16)
    private var surfacePaused = false;
    private var drawer: GL2D? = null
    /**
     * Held weakly, so this renderer does not keep the camera alive. If the camera has been
     * collected, startPreview and stopCamera do nothing.
     */
    private var cameraRef: WeakReference<Camera>? = null
    private var flip = false

    /**
     * Identity model-view-projection matrix that is handed to the drawer and the listener, so no
     * extra transform is applied.
     */
    private val mvpMatrix = FloatArray(16).also {
        Matrix.setIdentityM(it, 0)
    }

    public interface CameraSurfaceRendererListener {
        fun onSurfaceCreated()
        fun onSurfaceChanged(width: Int, height: Int)
        fun onDrawFrame(stMatrix: FloatArray, mvpMatrix: FloatArray)
    }

    override fun onSurfaceCreated(gl10: GL10, eglConfig: EGLConfig) {
        textureId = GL2D.initTex()
        surfaceTexture = SurfaceTexture(textureId)
        surfaceTexture?.setOnFrameAvailableListener(this)
        // The default buffer size is fixed at 1920x1080 regardless of the preview size or the
        // viewport.
        surfaceTexture?.setDefaultBufferSize(1920, 1080)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        drawer = GL2D()
        drawer?.setMatrix(mvpMatrix, 0)

        // サーフェステクスチャができたタイミングで、カメラのreconnectが行われます
        startPreview()

        listener.onSurfaceCreated()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        Log.d("GLCameraView", "onSurfaceChanged: $width,$height")
        gl.glViewport(0, 0, width, height)

        listener.onSurfaceChanged(width, height)
    }

    public fun onSurfaceResumed() {
        surfacePaused = false
    }

    public fun onSurfacePaused() {
        surfacePaused = true
    }

    public fun onSurfaceDestroyed() {
        // Setting the flag first stops onDrawFrame from touching the drawer and texture after they
        // are released. Resuming alone does not recreate them.
        surfacePaused = true
        drawer?.release()
        drawer = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

    override fun onDrawFrame(gl10: GL10) {
        if (surfacePaused) {
            return
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        surfaceTexture?.run {
            // Latches the most recent camera frame into the texture and reads the matrix that maps
            // texture coordinates for that frame.
            updateTexImage()
            getTransformMatrix(stMatrix)
        }
        drawer?.draw(textureId, stMatrix)

        // Alternating the flag passes frames 1, 3, 5 and so on to the listener, which halves its
        // callback rate compared with the drawing rate.
        flip = !flip
        if (flip) {
            listener.onDrawFrame(stMatrix, mvpMatrix)
        }
    }

    fun updateCamera(camera: Camera) {
        cameraRef = WeakReference<Camera>(camera)
    }

    public fun startPreview() {
        cameraRef?.get()?.let { camera ->
            surfaceTexture?.let { st ->
                try {
                    // An IOException from reconnect or setPreviewTexture is only printed.
                    // camera.startPreview still runs afterwards.
                    camera.reconnect()
                    camera.setPreviewTexture(st)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                camera.startPreview()
            }
        }
    }

    public fun stopCamera() {
        cameraRef?.get()?.run {
            stopPreview()
        }
        // Deletes the GL texture, but the SurfaceTexture field still refers to it until
        // onSurfaceDestroyed clears it.
        GL2D.deleteTex(textureId)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {

    }
}
