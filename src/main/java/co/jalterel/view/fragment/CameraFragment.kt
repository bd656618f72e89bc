/*
 * Shows a live camera preview with controls for push-to-talk, hands-free talk, recording, flash,
 * camera switching and sharing. The camera view model, obtained lazily from MainActivity, emits
 * LiveData events that this fragment turns into UI work: resizing the preview, queueing texture
 * updates on the GL thread, showing a thumbnail, showing toasts and opening the video preview.
 * Filtered accelerometer and magnetometer readings rotate the on-screen controls, while a separate
 * OrientationEventListener reports the device angle, rounded to 0, 90, 180 or 270, to the camera
 * view model. onCreateView must run before onResume because it sets the lateinit sensorManager and
 * orientationListener that onResume uses.
 */
package co.jalterel.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context.SENSOR_SERVICE
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import co.jalterel.R
import co.jalterel.databinding.FragmentCameraBinding
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.UnitPresenter
import co.jalterel.view.activity.MainActivity
import co.jalterel.view.activity.VideoViewActivity
import co.jalterel.view.component.CameraPttToHandsFreeSwitchView
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.PermissionHelper
import co.jalterel.view.viewmodel.CameraViewModel
import co.jalterel.view.viewmodel.TalkRoomViewModel

import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CameraFragment : PresenterFragment<UnitPresenter>(), SensorEventListener, PermissionHelper, DialogHelper {

    private lateinit var binding: FragmentCameraBinding

    private var listener: OnFragmentInteractionListener? = null

    override fun setInteractionListener(listenerActivity: Activity?) {
        // The safe cast leaves listener null, rather than throwing, when the activity does not
        // implement OnFragmentInteractionListener.
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    private lateinit var sensorManager: SensorManager
    private lateinit var orientationListener: OrientationEventListener

    /**
     * Weight kept from the previous filtered value, so each new sensor reading contributes 20
     * percent.
     */
    private val alpha = 0.8f
    /**
     * 16 floats is the 4x4 matrix form that getRotationMatrix and remapCoordinateSystem accept.
     */
    private val MATRIX_SIZE = 16
    /**
     * Passed to registerListener as the sampling rate; 2 is the value of
     * SensorManager.SENSOR_DELAY_UI.
     */
    private val SENSOR_DELAY = 2

    /**
     * Both start at -1, which matches no orientation code, so the first computed orientation
     * always counts as a change and reaches rotateItems.
     */
    private var mOrientation = -1
    private var mPreOrientation = -1

    override val presenter: UnitPresenter by lazy { UnitPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, so its fields and lazy view models
        // are kept while onCreateView runs again with a new view.
        retainInstance = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_camera, container, false
        )
        val view = binding.root

        setupToolbar(view)

        // Added here and removed in onDestroyView, so each recreated view registers the view model
        // exactly once.
        lifecycle.addObserver(cameraViewModel)

        // The client version has to be set before setRenderer. The preview view is new on every
        // onCreateView, so the renderer is attached here each time.
        binding.cameraPreview.setEGLContextClientVersion(2)
        binding.cameraPreview.setRenderer(cameraViewModel.renderer)

        // This local shadows the listener field and is the one handed to the layout through
        // binding.listener.
        var listener: UserActionListener = object : UserActionListener {
            override fun onClickMute(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    talkRoomViewModel.toggleMute()
                }
            }

            override fun onClickVad(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    cameraViewModel.vadButtonPressed()
                }
            }

            override fun onClickFlash(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    cameraViewModel.toggleFlash()
                }
            }

            override fun onClickSwitchCamera(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    cameraViewModel.toggleCamera()
                }
            }

            override fun onClickThumbnail(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    cameraViewModel.showMoviePreview()
                }
            }

            override fun onClickShare(view: View) {
                DoubleClickControl.nonDoubleClick(view) {
                    // The share click does nothing while the fragment is detached and activity is
                    // null.
                    activity?.let { context ->
                        cameraViewModel.shareMovie(context)
                    }
                }
            }
        }

        binding.fragmentCameraPttButton.setOnTouchListener(View.OnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The first finger down starts the talk and the final lift ends it.
                    // ACTION_CANCEL also ends the talk; other actions return false.
                    binding.talkRoomViewModel?.startPttTalk()
                    return@OnTouchListener true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.talkRoomViewModel?.endPttTalk()
                    return@OnTouchListener true
                }

                else -> {
                    return@OnTouchListener false
                }
            }
        })

        // An unchecked switch selects push-to-talk and a checked one selects hands-free;
        // onSwitchChanged is left empty, so only user changes reach the talk room view model.
        binding.pttHandsfreeSwitchButton.listener = (object : CameraPttToHandsFreeSwitchView.SwitchChangeListner {
            override fun onUserChangedSwitch(view: View, isChecked: Boolean) {
                if (!isChecked) {
                    binding.talkRoomViewModel?.switchToPtt()
                } else if (isChecked) {
                    binding.talkRoomViewModel?.switchToHandsfree()
                }
            }

            override fun onSwitchChanged(view: View, isChecked: Boolean) {
            }
        })

        binding.recordButton.setOnClickListener { view ->
            DoubleClickControl.nonDoubleClick(view) {
                this@CameraFragment.recordButtonActionWithPermissionCheck()
            }
        }

        // Layout expressions read these variables, so they are set after the listeners are created
        // and before the view is returned.
        binding.talkRoomViewModel = talkRoomViewModel
        binding.cameraViewModel = cameraViewModel
        binding.listener = listener

        // Must be set here because onResume registers sensors on it.
        sensorManager = requireActivity().getSystemService(SENSOR_SERVICE) as SensorManager

        var window = requireActivity().getWindow()
        // The flag goes on the host activity's window, so it affects the whole screen, not only
        // this fragment's view.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        orientationListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // Rounds the angle to the nearest quarter turn: 100 gives 90, 200 gives 180, 30 or
                // 330 gives 0. Values of 0 or below, including the -1 reported while the device
                // lies flat, match no inner range and also give 0.
                val result = if (orientation <= 0 || orientation > 45) {
                    if (orientation > 45 && orientation <= 135) {
                        90
                    } else if (orientation > 135 && orientation <= 225) {
                        180
                    } else if (orientation > 225 && orientation <= 315) {
                        270
                    } else {
                        0
                    }
                } else {
                    0
                }
                cameraViewModel.updateOrientation(result)
            }
        }

        return view
    }

    override fun onDestroyView() {
        // The camera is stopped before the view is torn down, while the preview surface still
        // exists.
        cameraViewModel.stopCamera()
        super.onDestroyView()
        lifecycle.removeObserver(cameraViewModel)
    }

    /**
     * Shared through MainActivity, and the cast throws if the fragment is hosted by another
     * activity.
     */
    private val talkRoomViewModel: TalkRoomViewModel by lazy {
        (activity as MainActivity).obtainTalkRoomViewModel()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.menuEarphone)
        // The item may be missing from the menu, and then the icon is left alone.
        if (menuItem != null) {
            menuItem.icon = resources.getDrawable(R.drawable.bonx_earphone_active)
        }
    }

    /**
     * rawacc keeps a copy of the last raw accelerometer values; grav and mag hold filtered state
     * that starts at zero and accumulates across events.
     */
    private var rawacc: FloatArray? = FloatArray(3)
    private val grav = FloatArray(3)
    private val mag = FloatArray(3)
    private var ori = FloatArray(3)

    companion object {
        const val TAG = "CameraFragment"
        fun newInstance() = CameraFragment()

        // Request code that lets onActivityResult recognise the return from VideoViewActivity.
        const val REQUEST_PREVIEW = 1001

        // Device orientation codes computed in onSensorChanged and consumed by rotateItems and
        // isVertical.
        const val ORIENTATION_VERTICAL_UP = 0
        const val ORIENTATION_VERTICAL_DOWN = 1
        const val ORIENTATION_HORIZONTAL_LEFT = 2
        const val ORIENTATION_HORIZONTAL_RIGHT = 3
    }

    private fun setupToolbar(view: View) {
        val activity = getActivity()
        // Without an AppCompatActivity host, the toolbar is left as a plain view.
        if (activity == null || activity !is AppCompatActivity) {
            return
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        activity.setSupportActionBar(toolbar)

        val actionBar = activity.supportActionBar

        actionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * The LiveData observers are attached once, the first time this property
     * is read in onCreateView. The binding must already be inflated by then.
     */
    internal val cameraViewModel: CameraViewModel by lazy {
        (activity as MainActivity).obtainCameraViewModel().apply {
            onCameraUpdated.observe(this@CameraFragment, Observer {
                setupPreviewView()
            })

            onFrameUpdated.observe(this@CameraFragment, Observer {
                binding.cameraPreview.queueEvent{
                    // queueEvent runs updateTexture on the preview's GL rendering thread, which
                    // owns the GL context the texture belongs to.
                    this.updateTexture()
                }
            })

            onSurfaceChanged.observe(this@CameraFragment, Observer {
                setupPreviewView()
            })

            onRecordingIndicator.observe(this@CameraFragment, Observer {
                binding.recordIndicator.startAnimation(it)
            })

            onMovieThumbnail.observe(this@CameraFragment, Observer {
                binding.thumbnailImage.setImageBitmap(it)
            })

            onPermissionError.observe(this@CameraFragment, Observer {
                showPermissioinErrorDialog(requireContext(), this@CameraFragment)
            })

            onShowToast.observe(this@CameraFragment, Observer{
                it?.let {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                }
            })

            openVideoView.observe(this@CameraFragment, Observer {
                openMoviePreview(it)
            })
        }
    }

    fun recordButtonAction() {
        recordButtonActionInternal()
    }

    /**
     * The record button reaches this method through recordButtonAction, by way of the
     * permission-checking call in onCreateView.
     */
    fun recordButtonActionInternal() {
        cameraViewModel.onRecordButtonClicked()
    }

    override fun onResume() {
        super.onResume()

        // Both sensors report to this fragment; the single unregisterListener call in onPause
        // removes both.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SENSOR_DELAY)
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SENSOR_DELAY)

        orientationListener.enable()

        // When the camera loader check fails, the user gets a toast and the whole host activity is
        // closed.
        if (!cameraViewModel.checkCameraLoader()) {
            Toast.makeText(
                getActivity(),
                R.string.unable_to_open_camera,
                Toast.LENGTH_LONG
            ).show()
            activity?.finish()
        }
    }

    override fun onPause() {
        super.onPause()

        orientationListener.disable()

        sensorManager.unregisterListener(this)
    }


    /**
     * isChecked is not used, and the callback passed after the battery optimization check is
     * empty.
     */
    fun needPermissionTalk(isChecked: Boolean) {

        val activity = requireActivity()

        checkIgnoringBatteryOptimization(activity) {
        }
    }

    fun permissionDeniedTalk() {
        val activity = requireActivity()
        checkIgnoringBatteryOptimization(activity) {
            showPermissioinErrorDialog(requireContext(), this)
        }
    }

    fun neverAskAgainPermissionsTalk(){
        val activity = requireActivity()
        checkIgnoringBatteryOptimization(activity) {
            showNeverPermissioinErrorDialog(requireContext(), this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the two-argument overload, which handles the permission result.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the video preview restarts the camera preview and the talk that
        // openMoviePreview stopped.
        if (requestCode == REQUEST_PREVIEW) {
            cameraViewModel.showCameraPreview()
            talkRoomViewModel.startTalk()
        } else {
            // Any other request code is treated as a battery optimization result for RECORD_AUDIO;
            // the second and third callbacks show the same dialogs as permissionDeniedTalk and
            // neverAskAgainPermissionsTalk.
            activity?.let { activity ->
                onActivityResultIgnoringBatteryOptimization(
                    activity,
                    requestCode,
                    resultCode,
                    arrayOf<String>(Manifest.permission.RECORD_AUDIO),
                    {
                    },
                    {
                        showPermissioinErrorDialog(requireContext(), this)
                    },
                    {
                        showNeverPermissioinErrorDialog(requireContext(), this)
                    }
                )
            }
        }
    }


    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Values are cloned because the framework may reuse the event's array.
                rawacc = event.values.clone()
                lowpassFilter(grav, rawacc!!)
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                lowpassFilter(mag, event.values.clone())
            }
            else -> return
        }

        if (rawacc != null) {
            // Fresh matrices are allocated for every sensor event.
            var R = FloatArray(MATRIX_SIZE)
            var tempR = FloatArray(MATRIX_SIZE)
            var I = FloatArray(MATRIX_SIZE)
            var orientation = FloatArray(3)

            SensorManager.getRotationMatrix(R, I, grav, mag)
            // Remap to the frame of a device held upright before reading the orientation
            SensorManager.remapCoordinateSystem(
                R,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Z,
                tempR
            )
            SensorManager.getOrientation(tempR, orientation)
            // ori holds azimuth, pitch and roll in degrees; only roll, at index 2, decides the
            // orientation.
            ori = rad2deg(orientation)

            val z = ori[2]
            // Roll 10 gives VERTICAL_UP, 60 gives HORIZONTAL_RIGHT, 170 or -170 gives
            // VERTICAL_DOWN, and -60 falls through to HORIZONTAL_LEFT, as does exactly -135.
            mOrientation =
            if (-45 < z && z <= 45) {
                ORIENTATION_VERTICAL_UP
            } else if (45 < z && z <= 135) {
                ORIENTATION_HORIZONTAL_RIGHT
            } else if (135 < z || z < -135) {
                ORIENTATION_VERTICAL_DOWN
            } else {
                ORIENTATION_HORIZONTAL_LEFT
            }

            // Controls rotate only when the orientation code changes, not on every sensor event.
            if (mOrientation != mPreOrientation) {
                mPreOrientation = mOrientation
                rotateItems(mPreOrientation)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private fun lowpassFilter(vecPrev: FloatArray, vecNew: FloatArray) {
        // Updates vecPrev in place: with a previous value of 9.0 and a new value of 10.0, it
        // becomes 0.8*9.0 + 0.2*10.0 = 9.2.
        for (i in vecNew.indices) {
            vecPrev[i] = alpha * vecPrev[i] + (1 - alpha) * vecNew[i]
        }
    }

    private fun rad2deg(vec: FloatArray): FloatArray {
        val output = FloatArray(vec.size)
        for (i in vec.indices) {
            // Converts each angle, so pi/2 becomes 90.
            output[i] = vec[i] / Math.PI.toFloat() * 180
        }
        return output
    }

    private fun rotateItems(orientation: Int) {
        val newDeg =
            when (orientation) {
                ORIENTATION_VERTICAL_UP -> {
                    0.0f
                }
                ORIENTATION_HORIZONTAL_LEFT -> {
                    90.0f
                }
                ORIENTATION_HORIZONTAL_RIGHT -> {
                    -90.0f
                }
                ORIENTATION_VERTICAL_DOWN -> {
                    180.0f
                }
                else -> {
                    0.0f
                }
            }

        // The previous values live in the view model and survive view recreation; matching either
        // the degree or the orientation skips all work.
        if (cameraViewModel.prevDegree == newDeg || cameraViewModel.prevOrientation == orientation) {
            return
        }

        binding.withoutVad.rotation = newDeg
        binding.withoutVad.requestLayout()
        binding.switchControlArea.rotation = newDeg
        binding.switchControlArea.requestLayout()

        // The control background is rescaled only when moving between portrait-like and
        // landscape-like orientations, not between left and right or up and down.
        if (
            isVertical(cameraViewModel.prevOrientation)
            != isVertical(orientation)
        ) {
            // With, say, height 100 and width 300, going horizontal scales y from 1.0 to 3.0 and
            // later shifts controlView by -(300-100)/2 = -100; going vertical scales from 3.0 back
            // to 1.0 with no shift.
            val height = resources.getDimension(R.dimen.camera_control_view_height_portrait)
            val width = resources.getDimension(R.dimen.camera_control_view_width_horizontal)

            val yFrom: Float
            val yTo: Float
            val toYpos: Float

            if (isVertical(orientation)) {
                yFrom = width / height
                yTo = 1.0f
                toYpos = 0.0f
            } else {
                yFrom = 1.0f
                yTo = width / height
                toYpos = -(width - height) / 2
            }

            // Only the y axis scales, with the pivot at the horizontal centre and the bottom edge,
            // so the background grows or shrinks upward.
            val anim = ScaleAnimation(
                1.0f, 1.0f,
                yFrom, yTo,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f)
            // fillAfter keeps the scaled size after the 100 ms animation, because a ScaleAnimation
            // does not change the real layout.
            anim.setFillAfter(true)
            anim.setDuration(100)

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    //Do nothing
                }

                override fun onAnimationRepeat(animation: Animation) {
                    //Do nothing
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The translation is applied only once scaling ends, so the controls move
                    // after the background reaches its new size.
                    binding.controlView.setTranslationY(toYpos)
                    binding.controlView.requestLayout()
                }
            })

            binding.controlViewBg.startAnimation(anim)
        }
        // Stored only after a rotation is actually applied, so the early return above compares
        // against the last applied state.
        cameraViewModel.prevDegree = newDeg
        cameraViewModel.prevOrientation = orientation
    }

    private fun isVertical(orientation : Int) : Boolean {
        return (orientation == ORIENTATION_VERTICAL_UP
                || orientation == ORIENTATION_VERTICAL_DOWN)
    }

    private fun setupPreviewView() {
        activity?.let {
            it.runOnUiThread {
                val params = (binding.cameraPreview.layoutParams as RelativeLayout.LayoutParams)
                params.width = cameraViewModel.surfaceWidth
                // Height is the surface width times the view model's aspect ratio, chosen by
                // whether the surface is wider than tall; for example, width 1080 with a ratio of
                // 16/9 gives a height of 1920.
                params.height = (cameraViewModel.surfaceWidth * cameraViewModel.getAspectRatio(cameraViewModel.surfaceWidth > cameraViewModel.surfaceHeight)).toInt()
                binding.cameraPreview.layoutParams = params
            }
        }
    }

    /**
     * Implemented inside onCreateView and given to the layout, which calls these methods from its
     * click handlers.
     */
    interface UserActionListener {
        fun onClickMute(view: View)
        fun onClickVad(view: View)
        fun onClickFlash(view: View)
        fun onClickSwitchCamera(view: View)
        fun onClickThumbnail(view: View)
        fun onClickShare(view: View)
    }

    /**
     * Declares no methods; setInteractionListener stores the activity only if it implements this
     * interface.
     */
    interface OnFragmentInteractionListener {
    }

    private fun openMoviePreview(uri: Uri) {

        // The talk is stopped while the video plays and restarted in onActivityResult when
        // REQUEST_PREVIEW comes back.
        talkRoomViewModel.stopTalk()

        val intent = VideoViewActivity.newIntent(this.requireActivity())
        // VideoViewActivity receives the movie URI under the "VIDEO_URI" extra key.
        intent.putExtra("VIDEO_URI", uri)
        startActivityForResult(intent, REQUEST_PREVIEW)
    }
}
