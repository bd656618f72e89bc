/*
 * A talk-audio settings screen that binds switches and seek bars to a TalkSettingPresenter and
 * relays its callbacks to audio, microphone test and broadcast helpers. onAttach sets app,
 * onCreateView binds every lateinit view and attaches listeners, and onViewCreated then asks the
 * presenter for the current setting, so view writes must come after the views are bound. User
 * changes flow from the listeners into the presenter. The presenter answers through the current*
 * setters, speak and updateBooster/updateVadParams. Debug controls and the battery-optimization
 * query run only while isExperimental is true.
 */
package co.jalterel.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jalterel.ApplicationBroker
import co.jalterel.BonxApplication
import co.jalterel.C
import co.jalterel.LocalBroadcaster
import co.jalterel.R
import co.jalterel.audio.TalkController
import co.jalterel.audio.TalkSettingsCreator
import co.jalterel.core.VadParams
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.TalkSettingPresenter
import co.jalterel.presenter.TalkSettingView
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TalkSettingRepository
import co.jalterel.sdk.utils.CrashReporter
import co.jalterel.utils.RuntimeChecker
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.TalkingMaskAnimation

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * Generates checkRecordPermissionWithPermissionCheck and the result dispatcher used below from the
 * permission annotations on this class.
 */
@RuntimePermissions
class TalkSettingFragment : PresenterFragment<TalkSettingPresenter>(), TalkSettingView, FragmentTransitionAnimation, TalkController, ApplicationBroker, LocalBroadcaster {

    companion object {
        const val TAG = "TalkSettingFragment"

        fun newInstance(): TalkSettingFragment {
            return TalkSettingFragment()
        }
    }

    /**
     * Gates the debug section in onCreateView and the battery-optimization query in onResume; it
     * is false as declared here.
     */
    private var isExperimental = false

    /**
     * These views are assigned in onCreateView, and the current* setters, speak and talking() read
     * them, so they may only run once the view exists.
     */
    private lateinit var whitelist: SwitchCompat
    private lateinit var mainButtonSwitch: SwitchCompat
    private lateinit var ttsSwitch: SwitchCompat
    private lateinit var noiseFilter: SeekBar
    private lateinit var boosterFilter: SeekBar
    private lateinit var volume: SeekBar
    private lateinit var vadState: ImageView

    override lateinit var app: BonxApplication

    /**
     * Built on first access with the application context, and wired back to this fragment so that
     * presenter output arrives in the TalkSettingView methods here.
     */
    override val presenter by lazy {
        TalkSettingPresenter(requireContext().applicationContext, BluetoothConnectionRepository, TalkServiceRepository, TalkSettingRepository, TalkModeRepository).apply { view = this@TalkSettingFragment }
    }
    /**
     * Initialized lazily in talking() with the width of vadState before it is started.
     */
    private val maskAnimation by lazy { TalkingMaskAnimation(false, scale = 1.0f) }
    override val broadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }
    //ブースターのシークバーの色を変化させるやつ
    private val bonxGreenRgb by lazy { ContextCompat.getColor(requireContext(), R.color.bonx_green) }
    /**
     * The -1 entries mark the HSV as not yet computed; getBonxGreenHsv fills this array in place.
     */
    private val bonxGreenHsv = floatArrayOf(-1f, -1f, -1f)

    private var listener: OnFragmentInteractionListener? = null

    override fun setInteractionListener(listenerActivity: Activity?) {
        // The safe cast leaves listener null when the activity does not implement the interface,
        // and the whitelist click then does nothing.
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        app = context.bonxApplication()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_talk_setting, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)

        toolbar.setNavigationIcon(R.drawable.modal_close_android)
        // Closing pops this fragment's back stack entry if one exists, otherwise it falls back to
        // the activity's back handling.
        toolbar.setNavigationOnClickListener {
            if (parentFragmentManager.backStackEntryCount > 0)
                parentFragmentManager.popBackStack()
            else
                activity?.onBackPressed()
        }
        toolbarTitle.setText(R.string.talksettings_title)

        vadState = view.findViewById(R.id.fragment_talk_setting_vad)
        ttsSwitch = view.findViewById(R.id.fragment_talk_setting_tts)
        mainButtonSwitch = view.findViewById(R.id.fragment_talk_setting_bonx_button)
        // The volume bar swallows touches below and is moved only by speak(volume).
        volume = view.findViewById(R.id.fragment_talk_setting_volume)
        noiseFilter = view.findViewById(R.id.fragment_talk_setting_noise)
        boosterFilter = view.findViewById(R.id.fragment_talk_setting_booster)
        whitelist = view.findViewById(R.id.fragment_talk_setting_whitelist)

        //experimental build only buttons
        val debugBuildHeader = view.findViewById<View>(R.id.fragment_talk_setting_debug_build_header)
        val debugEchoCrashReporter = view.findViewById<View>(R.id.fragment_talk_debug_echo_crash_reporter)
        val debugBuildArea = view.findViewById<View>(R.id.fragment_talk_setting_debug_build_area)
        val whitelistArea = view.findViewById<View>(R.id.fragment_talk_setting_whitelist_area)
        val debugAllowAllHeadsets = view.findViewById<SwitchCompat>(R.id.fragment_talk_setting_allow_all_headsets)

        //音量の設定はさせない
        volume.setOnTouchListener { _, _ -> true }
        ttsSwitch.setOnCheckedChangeListener { _, isChecked -> presenter.changeNavigationSwitch(isChecked) }
        // An object is used instead of a lambda so that `this` can be reattached. When the
        // presenter rejects the change, the switch is flipped back with the listener detached, so
        // the revert does not call changeDeviceSwitch again.
        mainButtonSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (!presenter.changeDeviceSwitch(isChecked)) {
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = !buttonView.isChecked
                    buttonView.setOnCheckedChangeListener(this)
                }
            }
        })

        // Snaps to quarter steps and sends the rate as a fraction. With max 100, progress 74 gives
        // a step of 25 and a rounded 75, so the bar is set to 75 and the rate becomes 0.75.
        // Setting the progress re-enters this method, and the snap then returns the same value.
        noiseFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val roundProgress = computeProgress(seekBar, 4)
                seekBar.progress = roundProgress.toInt()
                presenter.updateVadParamRate(roundProgress / 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // On release the final position is stored and the rate is sent once more from that
            // position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                presenter.updateVadTrackingPoing(seekBar.progress)
                presenter.updateVadParamRate(seekBar.progress.toDouble() / 100)
            }
        })

        // Snaps to thirds, recolours the bar first, and sends the raw snapped progress, not a
        // fraction as the noise bar does.
        boosterFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                computeBoosterSeekBarColor(seekBar)
                val roundProgress = computeProgress(seekBar, 3)
                seekBar.progress = roundProgress.toInt()
                presenter.updateBoosterParamRate(roundProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                presenter.updateBoosterTrackingPoing(seekBar.progress)
                presenter.updateBoosterParamRate(seekBar.progress.toDouble())
            }
        })

        // activity開始時はアニメーションを開始しておく
        talking()
        // 録音権限のチェック
        checkRecordPermissionWithPermissionCheck()

        // The debug header and area appear only in this branch.
        if (isExperimental) {
            debugBuildHeader.visibility = View.VISIBLE
            debugBuildArea.visibility = View.VISIBLE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The whitelist switch ignores touches, so its state comes only from
                // currentWhitelistSwitch; tapping its area asks the activity to open the whitelist
                // screen.
                whitelist.setOnTouchListener { _, _ -> true }
                whitelistArea.visibility = View.VISIBLE
                whitelistArea.setOnClickListener { listener?.goWhiteList() }
            }
            debugEchoCrashReporter.setOnClickListener { CrashReporter.send("Debug Echo") }
            debugAllowAllHeadsets.isChecked = TalkSettingsCreator.debugAllowAllHeadsets
            // This switch reads and writes TalkSettingsCreator.debugAllowAllHeadsets directly,
            // without the presenter.
            debugAllowAllHeadsets.setOnCheckedChangeListener { _, isChecked -> TalkSettingsCreator.debugAllowAllHeadsets = isChecked }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound every view, so the current* setters the presenter
        // drives can write to them.
        presenter.currentSetting()
    }

    override fun onResume() {
        super.onResume()
        if(isExperimental){
            presenter.isIgnoringBatteryOptimizations()
        }
    }

    override fun onDestroyView() {
        // The mask animation is stopped before the view, and vadState with it, is torn down.
        maskAnimation.cancel()
        super.onDestroyView()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return animationModal(
                context,
                transit,
                enter,
                nextAnim,
                super.onCreateAnimation(transit, enter, nextAnim))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which calls checkRecordPermission or
        // neverAskAgainRecordPermissions.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 録音権限のリクエスト
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun checkRecordPermission() {
    }

    /**
     * ユーザが権限拒否を選択したときの処理
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun neverAskAgainRecordPermissions() {
        // Runs when the user has denied audio recording permanently, and shows an error dialog.
        showNeverPermissioinErrorDialog(requireContext(), this)
    }

    /**
     * 送話口アニメーション処理
     */
    private fun talking() {
        // Reuses the running animation when it is both initialized and attached to vadState.
        // Otherwise it initializes with the current width and starts it. During UI tests it is
        // never attached, so each call initializes it again.
        if (maskAnimation.isTalkingMaskInitialized
                && vadState.animation != null) {
            maskAnimation.talking()
        } else {
            maskAnimation.initialize(vadState.width)
            if (!RuntimeChecker.isRunningUITest()) {
                vadState.startAnimation(maskAnimation)
            }
        }
    }

    /**
     * 与えられたステップ数の区切りに近ければその値に丸める
     */
    private fun computeProgress(seekBar: SeekBar, steps: Int): Double {
        val max = seekBar.max.toDouble()
        val progress = seekBar.progress.toDouble()
        // Example with steps 4 and max 100: progress 52 gives 52/25 ≈ 2.08, which rounds to 2, so
        // the candidate is 50. The distance of 2 is under 3, so the result is 50. Progress 60
        // keeps 60, because its distance is 10.
        val rounded = Math.round(progress / (max / steps)) * (max / steps)
        // The tolerance of 3 is in progress units, whatever the bar's max.
        return if (Math.abs(rounded - progress) < 3) rounded else progress
    }

    private fun computeBoosterSeekBarColor(seekBar: SeekBar) {
        val hsv = getBonxGreenHsv()

        for (element in hsv) {
            // Returns while the HSV is still unset, for example when no activity was attached to
            // resolve the colour.
            if (element < 0) return
        }

        val max = seekBar.max.toDouble()
        var seekBarProgress = seekBar.progress.toDouble()

        seekBarProgress = seekBarProgress / max
        // Maps the fraction 0.65–0.85 linearly onto 0–1, and the clamps below pin the rest. A
        // fraction of 0.75 gives 0.5.
        seekBarProgress = (seekBarProgress - 0.65) * 5

        if (seekBarProgress < 0) {
            seekBarProgress = 0.0
        }
        if (seekBarProgress > 1) {
            seekBarProgress = 1.0
        }

        // Hue shrinks toward 0 and saturation rises toward 1 as the factor grows; brightness is
        // kept. At 0.5 the hue halves and the saturation moves halfway to 1.
        val hsv2 = floatArrayOf(
                (hsv[0] - hsv[0] * seekBarProgress).toFloat(),
                (hsv[1] + (1 - hsv[1]) * seekBarProgress).toFloat(),
                hsv[2])

        val color = Color.HSVToColor(hsv2)
        val progressBarDrawable = seekBar.progressDrawable
        // Only a LayerDrawable is tinted, and only its progress layer.
        if (progressBarDrawable is LayerDrawable) {
            progressBarDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

    }

    private fun getBonxGreenHsv(): FloatArray {
        // The colour is converted only once, and only while attached, because bonxGreenRgb needs a
        // context; until then the -1 sentinels stay.
        if (bonxGreenHsv.all { it < 0 } && activity != null) {
            Color.colorToHSV(bonxGreenRgb, bonxGreenHsv)
        }

        return bonxGreenHsv
    }

    override fun currentMainButtonSwitch(isChecked: Boolean) {
        // Setting isChecked in code fires the checked-change listeners above when the state
        // changes, so presenter calls follow, just as for user taps.
        mainButtonSwitch.isChecked = isChecked
    }

    override fun currentTtsSwitch(isChecked: Boolean) {
        ttsSwitch.isChecked = isChecked;
    }

    override fun currentNoiseFilter(progress: Int) {
        // Setting the progress in code triggers onProgressChanged, which snaps the value and sends
        // the rate to the presenter again.
        noiseFilter.progress = progress
    }

    override fun currentBooster(progress: Int) {
        boosterFilter.progress = progress
    }

    override fun currentWhitelistSwitch(isChecked: Boolean) {
        whitelist.isChecked = isChecked
    }

    override fun startTest() {
        // Starts the microphone test with the default test settings, built from this fragment's
        // service notification.
        startMicTest(requireContext(), TalkSettingsCreator.defaultTestSettings(serviceNotification()))
    }

    override fun stopTest() {
        stopMicTest(requireContext())
    }

    override fun speak(volume: Int) {
        // Moves the volume bar, which is for display only and is driven solely by this callback.
        this.volume.progress = volume
    }

    override fun speak() {
        talking()
    }

    override fun updateBooster(amount: Double) {
        updateDistortionAmount(requireContext(), amount)
        // The broadcast tells local receivers that the speaker boost changed after the new amount
        // is applied.
        sendLocalBroadcast(Intent(C.appIntent.ACTION_COMMAND_SPEAKER_BOOST_CHANGED))
    }

    override fun updateVadParams(params: VadParams) {
        updateVadParams(requireContext(), params);
    }

    //ホワイトリスト画面を開くためのinterface
    interface OnFragmentInteractionListener {
        /**
         * Implemented by the hosting activity, and called from the whitelist area click in debug
         * mode.
         */
        fun goWhiteList()
    }
}
