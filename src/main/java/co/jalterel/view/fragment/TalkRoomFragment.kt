/*
 * Drives a talk-room screen: it inflates a data-bound layout, gives the layout a view model
 * obtained from the hosting MainActivity plus a click listener, and turns taps, touches, switches
 * and debug text fields into calls on that view model. The view model answers through observed
 * commands, which open or dismiss a standby dialog, show error dialogs or send the user to another
 * page. Talking starts only after a permission check and a battery-optimization check. The record
 * button runs its own camera and microphone permission flow, whose result returns through
 * onRequestPermissionsResult and ends in the activity's openCamera. The banner subscription and
 * the view model's lifecycle registration are both released in onDestroyView, and anything that
 * touches binding must wait until onCreateView has run.
 */
package co.jalterel.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import co.jalterel.C
import co.jalterel.R
import co.jalterel.data.net.ApiException
import co.jalterel.databinding.FragmentTalkRoomBinding
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.UnitPresenter
import co.jalterel.sdk.utils.CrashReporter
import co.jalterel.view.activity.MainActivity
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.PermissionHelper
import co.jalterel.view.component.PttToHandsFreeSwitchView
import co.jalterel.view.component.SwitchView
import co.jalterel.view.viewmodel.TalkRoomViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class TalkRoomFragment : PresenterFragment<UnitPresenter>(), StandbyModeDialogFragment.StandbyModeDialogFragmentListner, PermissionHelper, DialogHelper {
    // region Plumbing and Lifecycle

    override val presenter: UnitPresenter by lazy { UnitPresenter() }
    /**
     * Assigned only in onCreateView. Members such as stopTalk, logout, join and the error handlers
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentTalkRoomBinding
    /**
     * Null when the host activity does not implement OnFragmentInteractionListener. Every use goes
     * through ?., so share, camera opening and page routing then silently do nothing.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * The first access happens in onCreateView, when the view model is added as a lifecycle
     * observer. That access casts the host to MainActivity, which throws if the host is anything
     * else. Because the property is lazy, the command observers below are registered once per
     * fragment instance, with the fragment itself as lifecycle owner, not once per created view.
     */
    private val viewModel: TalkRoomViewModel by lazy {
        val model = (activity as MainActivity).obtainTalkRoomViewModel()
        model.enterStandbyModeCommand.observe(this, Observer { showStandby() })
        model.exitStandbyModeCommand.observe(this, Observer { dismissStandby() })
        model.notJoinedRoomErrorCommand.observe(this, Observer { showErrorForNotJoinedRoom() })
        model.foundUnSupportedDeviceErrorCommand.observe(this, Observer { showErrorForUnsupportedDevice() })
        model.needsAccountRegistrationForFavoriteErrorCommand.observe(this, { showErrorForAccountRegistrationRequired() })
        // A null error value still reaches this observer. It is logged instead of shown, so
        // showError always receives a non-null Throwable.
        model.onErrorCommand.observe(this, {
            if (it != null) {
                showError(it)
            } else {
                Timber.e("Unknown error occurred...")
            }
        })
        model
    }
    /**
     * Created on first use, which is the delayed standby-dialog post in showStandby, so it is
     * bound to the looper of the thread that first calls it.
     */
    private val handler: Handler by lazy { Handler() }
    /**
     * Collects the banner subscription. onDestroyView clears it rather than disposing it, so the
     * same container can take new subscriptions when the view is created again.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Attach to given Activity.
     * The listener stays null if the Activity doesn't implement OnFragmentInteractionListener.
     */
    @Throws(ClassCastException::class)
    override fun setInteractionListener(listenerActivity: Activity?) {
        // A safe cast. A non-matching or null activity leaves the listener null instead of
        // throwing.
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_talk_room, container, false)
        val root = binding.root

        // The drawer inside this fragment's own layout is looked up here and kept closed. The
        // toolbar toggle below works on a drawer found on the activity instead.
        setupDrawer(root.findViewById(R.id.drawer_layout))
        setupToolbar(root)
        setHasOptionsMenu(true)

        // Registered here and removed in onDestroyView, so the view model follows each view's
        // lifecycle events.
        lifecycle.addObserver(viewModel)

        // region Input
        val userActionListener = object : UserActionListener {
            override fun onClickFavoriteIcon(v: View) { viewModel.toggleFavorite() }
            override fun onClickDeviceIcon(v: View) {
                BonxEarphoneSettingDialogFragment().show(childFragmentManager, "BonxEarphoneSettingDialogFragment")
            }
            override fun onClickMute(v: View) {
                // The toggle runs only when DoubleClickControl lets the click through. The same
                // guard wraps the record button below.
                DoubleClickControl.nonDoubleClick(v) {
                    viewModel.toggleMute()
                }
            }
            override fun onClickShareArea(v: View) { listener?.showShare() }
            override fun onClickRecord(v: View) {
                DoubleClickControl.nonDoubleClick(v) {
                    onRecordButtonPressed()
                }
            }
            override fun onClickUpdateVadParams(v: View) { viewModel.updateVadParams() }
            override fun onClickBanner(v: View) {
                // Nothing happens when no banner settings are available or when their link is
                // empty. Otherwise the link is opened with an ACTION_VIEW intent.
                viewModel.getBannerSettings()?.let {
                    if (it.link.isNotEmpty()) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.link)))
                    }
                }
            }
        }
        binding.fragmentTalkRoomSwitch.listener = object : SwitchView.SwitchChangeListner {
            override fun onSwitchChanged(view: View, isChecked: Boolean) {
                // Turning the switch off stops talking straight away. Turning it on goes through
                // startTalkWithPermissionCheck, which leads to startTalk, permissionDeniedTalk or
                // neverAskAgainPermissionsTalk below.
                if (!isChecked) {
                    // Toggle On ---> Off
                    stopTalk()
                } else if (isChecked) {
                    // Toggle Off ---> On
                    this@TalkRoomFragment.startTalkWithPermissionCheck()
                }
            }
        }
        // Returning true on ACTION_DOWN keeps this button receiving the rest of the gesture, so
        // the matching ACTION_UP, or ACTION_CANCEL when the gesture is taken away, ends the
        // push-to-talk. Other actions return false and are not consumed.
        binding.fragmentTalkRoomPttButton.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // binding.viewModel is null until it is assigned near the end of onCreateView,
                    // so the null-safe call only skips work that could arrive before then.
                    binding.viewModel?.startPttTalk()
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.viewModel?.endPttTalk()
                    true
                }
                else -> false
            }
        }
        // Only onUserChangedSwitch acts; onSwitchChanged is left empty. Off selects push-to-talk
        // and on selects hands-free.
        binding.pttHandsfreeSwitchButton.listener = object : PttToHandsFreeSwitchView.SwitchChangeListner {
            override fun onSwitchChanged(view: View, isChecked: Boolean) {

            }

            override fun onUserChangedSwitch(view: View, isChecked: Boolean) {
                if (!isChecked) {
                    // Toggle On ---> Off
                    binding.viewModel?.switchToPtt()
                } else if (isChecked) {
                    // Toggle Off ---> On
                    binding.viewModel?.switchToHandsfree()
                }
            }

        }
        // Each debug field is optional in the binding. Empty text is filtered out before the text
        // is parsed as a Double, so clearing a field sends nothing, while typing "0.5" sends 0.5
        // to the matching input.
        binding.debugger?.e0Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.e0Changed(it) }
        }
        binding.debugger?.e1Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.e1Changed(it) }
        }
        binding.debugger?.lambda0Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.lambda0Changed(it) }
        }
        binding.debugger?.lambda1Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.lambda1Changed(it) }
        }
        binding.debugger?.k0Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.k0Changed(it) }
        }
        binding.debugger?.k1Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.k1Changed(it) }
        }
        binding.debugger?.par0Field?.let { editText ->
            RxTextView.textChanges(editText)
                .filter { it.isNotEmpty() }
                .map { it.toString().toDouble() }
                .subscribe { viewModel.inputs.par0Changed(it) }
        }
        // endregion

        setupBanner()

        // Assigned after all listeners are set up. Until this line the binding.viewModel?. calls
        // in the listeners are no-ops.
        binding.viewModel = viewModel
        binding.listener = userActionListener

        return root
    }

    private fun setupBanner() {
        Timber.v("Talk Room Banner Load ${viewModel.toString()}")
        // Results are moved to the main thread before Picasso and the banner view are touched. The
        // subscription is added to disposable, so it stops when the view is destroyed.
        viewModel.loadBannerSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settings ->
                Picasso.with(context)
                    .load(settings.image)
                    .fit()
                    .into(binding.talkRoomBanner, object : Callback {
                        override fun onSuccess() {
                            Timber.i("Talk Room Banner Loaded")
                            // The banner's alpha, 1 after a successful load and 0 after a failed
                            // one, decides whether it is visible. A failure is also reported to
                            // CrashReporter together with the settings.
                            binding.talkRoomBanner.apply { alpha = 1f }
                        }
                        override fun onError() {
                            binding.talkRoomBanner.apply { alpha = 0f }
                            Timber.w("Banner Load Failed $settings.")
                            CrashReporter.send("Talk Room Banner Image Load Failed $settings")
                        }
                    })
            }, {
                // Banner load errors are ignored
            }
            ).addTo(disposable)
    }

    override fun onDestroyView() {
        lifecycle.removeObserver(viewModel)
        // Runs before super.onDestroyView so that the banner callback cannot reach the binding
        // after the view is gone.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs on every menu preparation and sets the earphone item's icon to the active drawable.
        // A menu without that item is skipped through the null-safe call.
        val item = menu.findItem(R.id.menuEarphone)
        item?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.bonx_earphone_active)
    }
    // endregion

    // region PermissionHelper

    override fun onStandbyOff() {
        // Called back by the standby dialog through StandbyModeDialogFragmentListner. The global
        // double-click guard keeps repeated taps from stopping standby more than once.
        DoubleClickControl.nonAllDoubleClick {
            binding.viewModel?.stopStandby()
        }
    }

    fun startTalk() {
        // The view model starts talking only from inside the block passed to the
        // battery-optimization check.
        checkIgnoringBatteryOptimization(requireActivity()) { binding.viewModel?.startTalk() }
    }

    fun stopTalk() {
        binding.viewModel?.stopTalk()
    }

    fun permissionDeniedTalk() {
        checkIgnoringBatteryOptimization(requireActivity()) { showPermissioinErrorDialog(requireContext(), this) }
        // offline() is called right after the check is started, whether or not that check has run
        // its dialog block yet. The same holds in neverAskAgainPermissionsTalk.
        binding.viewModel?.offline()
    }

    fun neverAskAgainPermissionsTalk() {
        checkIgnoringBatteryOptimization(requireActivity()) { showNeverPermissioinErrorDialog(requireContext(), this) }
        binding.viewModel?.offline()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Dispatch PermissionsDispatcher
        onRequestPermissionsResult(requestCode, grantResults)
        // Only the camera request code is handled here. Talk permission results reach the
        // two-argument overload called above.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty result array, for example after a cancelled request, counts as a denial.
            // Likewise, if CAMERA is granted but RECORD_AUDIO is denied, not all results are
            // granted and the error dialog is shown.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                listener?.openCamera()
            } else {
                Timber.d("Camera permissions denied")
                showCameraPermissionErrorDialog()
            }
        }
    }

    internal fun onRecordButtonPressed() {
        checkAndRequestCameraPermissions()
    }

    private fun checkAndRequestCameraPermissions() {
        val context = requireContext()
        // The requested set depends on the SDK level. Below Android R (API 30),
        // WRITE_EXTERNAL_STORAGE is added, making three permissions instead of two.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // One missing permission is enough to start a request, and the request always asks for the
        // whole set again. When everything is already granted, the camera opens straight away
        // without any dialog.
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            // When the system advises a rationale for any of the permissions, an explanation
            // dialog comes first. Only its OK button sends the request, and Cancel ends the flow
            // with nothing requested.
            if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.message_permission_camera_title)
                    .setMessage(R.string.message_permission_camera_rationale)
                    .setPositiveButton(R.string.message_permission_button_ok) { _, _ ->
                        requestPermissions(permissions, PERMISSION_REQUEST_CAMERA)
                    }
                    .setNegativeButton(R.string.message_permission_button_cancel, null)
                    .show()
            } else {
                requestPermissions(permissions, PERMISSION_REQUEST_CAMERA)
            }
        } else {
            listener?.openCamera()
        }
    }

    private fun showCameraPermissionErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.message_permission_camera_title)
            .setMessage(R.string.message_permission_camera_denied)
            .setPositiveButton(R.string.message_permission_button_ok, null)
            .show()
    }

    fun openCamera() {
        listener?.openCamera()
    }
    // endregion

    fun join(): Unit? = binding.viewModel?.join()

    fun logout() {
        // Logging out only stops talking. The view model is kept.
        stopTalk()
    }

    // region Helpers

    private fun setupDrawer(drawerLayout: DrawerLayout) {
        // LOCK_MODE_LOCKED_CLOSED keeps this drawer closed and stops the user from swiping it
        // open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun setupToolbar(view: View) {
        val activity = activity
        // Without an AppCompatActivity host the toolbar is never installed as the action bar, and
        // no drawer toggle is created.
        if (activity == null || activity !is AppCompatActivity) return
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        // 画面上部のタイトルテキスト無し
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        // The drawer here is looked up on the activity, not on this fragment's view, and the
        // toggle is then tied to the toolbar. syncState sets the toggle's indicator to match the
        // drawer's current state.
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            activity,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun showStandby() {
        view?.let {
            // Only runs while the fragment has a view, and DoubleClickControl keeps repeated
            // standby commands in quick succession from each opening a dialog.
            DoubleClickControl.nonUnitDoubleClick(it) {
                val standbyModeDialogFragment = childFragmentManager.findFragmentByTag("StandbyModeDialogFragment")
                // The tag lookup keeps a second standby dialog from being stacked on one already
                // shown. The dialog is posted 200 ms later, and isActive is evaluated only at
                // posting time.
                if (isActive && standbyModeDialogFragment == null) {
                    handler.postDelayed({
                        showDialog(StandbyModeDialogFragment.newInstance(), this)
                    }, 200)
                }
            }
        }
    }

    private fun dismissStandby() {
        val standbyModeDialogFragment = childFragmentManager.findFragmentByTag("StandbyModeDialogFragment")
        if (standbyModeDialogFragment is StandbyModeDialogFragment) {
            // dismissAllowingStateLoss still works after the fragment's state has been saved. If
            // no dialog with this tag exists, or the tagged fragment has another type, nothing
            // happens.
            standbyModeDialogFragment.dismissAllowingStateLoss()
        }
    }

    private fun showErrorForNotJoinedRoom() {
        showErrorDialog(IllegalArgumentException("not joined room."), this)
    }

    private fun showErrorForUnsupportedDevice() {
        // The dialog is shown only when the view model holds a room. Its message puts the room's
        // name into the found_unsupported_device string, and the dialog title is empty.
        binding.viewModel?.room?.get()?.let {
            val message = String.format(
                requireContext().getString(R.string.found_unsupported_device),
                it.getName(requireContext())
            )
            showDialog(
                createDialog(
                    title = "", msg = message
                )
            )
        }
    }

    private fun showErrorForAccountRegistrationRequired() {
        listener?.goAllPurpose(AllPurposeFragment.PageType.FAVORITE)
    }

    /**
     * An ApiException whose response code matches the guest-user status sends the user to the
     * favorite page instead of a dialog. A missing response falls through to the generic error
     * dialog.
     */
    private fun showError(t: Throwable) {
        when {
            // 403001: account registration is required
            (t is ApiException) && (t.response?.code == C.ApiErrorStatus.NOT_PERMITTED_FOR_GUEST_USER) -> showErrorForAccountRegistrationRequired()
            else -> showErrorDialog(t, this)
        }
    }

    // endregion

    companion object {

        /**
         * The request code sent with the camera permission request, matched again in
         * onRequestPermissionsResult to pick out that result.
         */
        private const val PERMISSION_REQUEST_CAMERA = 200

        const val TAG = "TalkRoomFragment"
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment TalkRoomFragment.
         */
        fun newInstance() = TalkRoomFragment()
    }

    // region Callbacks

    interface UserActionListener {
        fun onClickFavoriteIcon(v: View)
        fun onClickDeviceIcon(v: View)
        fun onClickMute(v: View)
        fun onClickShareArea(v: View)
        fun onClickRecord(v: View)
        fun onClickUpdateVadParams(v: View)
        fun onClickBanner(v: View)
    }

    /**
     * Implemented by activities that contain this fragment
     * to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     *
     */
    interface OnFragmentInteractionListener {
        fun showShare()
        fun openCamera()
        fun goAllPurpose(pageType: AllPurposeFragment.PageType)
    }

    // endregion
}
