/*
 * A screen for testing an earphone: it shows the connected headset, plays a spoken test phrase at
 * a volume derived from that headset, links to the Bluetooth settings, and mirrors the microphone
 * level on a seek bar. The presenter is built lazily with this fragment as its view, and it drives
 * startTest, stopTest, a2dpOnlyConnected and speak. onCreateView must bind the views before
 * onResume or any callback touches them. RECORD_AUDIO is requested there through the dispatcher
 * extensions, and the result is routed back through onRequestPermissionsResult.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import co.jalterel.ApplicationBroker
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.audio.calcTtsVolume
import co.jalterel.audio.TalkController
import co.jalterel.audio.TalkSettingsCreator
import co.jalterel.audio.TtsController
import co.jalterel.presenter.BonxEarphoneTestPresenter
import co.jalterel.presenter.BonxEarphoneTestView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.SettingsIntent

class BonxEarphoneTestFragment : PresenterFragment<BonxEarphoneTestPresenter>(),
    BonxEarphoneTestView, SettingsIntent, FragmentTransitionAnimation, DialogHelper,
    TalkController, ApplicationBroker {

    companion object {
        fun newInstance(): BonxEarphoneTestFragment {
            return BonxEarphoneTestFragment()
        }

        const val TAG = "BonxEarphoneTestFragment"
    }

    /**
     * Lazy, so requireContext runs on first access, which must come after attach; setting view
     * lets the presenter call back into this fragment.
     */
    override val presenter: BonxEarphoneTestPresenter by lazy {
        BonxEarphoneTestPresenter(requireContext(), BluetoothConnectionRepository, TalkServiceRepository).apply {
            view = this@BonxEarphoneTestFragment
        }
    }

    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var app: BonxApplication

    /**
     * These lateinit views are bound in onCreateView, and update, onTTSStatusChanged and speak all
     * assume that has already happened.
     */
    private lateinit var connectedDeviceName: TextView
    private lateinit var testDescriptionSpeaker: TextView
    private lateinit var testDescriptionMic: TextView
    private lateinit var volume: SeekBar
    private lateinit var ttsButton: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        app = context.bonxApplication()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bonx_earphone_test, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).also {
            val title = view.findViewById<TextView>(R.id.toolbar_title)
            it.setNavigationIcon(R.drawable.modal_close_android)
            it.setNavigationOnClickListener {
                // Closing pops this fragment when it is on the back stack, and otherwise hands off
                // to the activity's back handling.
                if(parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    activity?.onBackPressed()
                }
            }
            title.setText(R.string.tutorial_message_6_title)
        }

        view.findViewById<View>(R.id.bonx_earphone_test_area).setPadding(0, 0, 0, 0)

        connectedDeviceName = view.findViewById(R.id.fragment_bonx_earphone_test_device_name)
        testDescriptionSpeaker = view.findViewById(R.id.fragment_bonx_earphone_test_description_speaker)
        testDescriptionMic = view.findViewById(R.id.fragment_bonx_earphone_test_description_mic)
        volume = view.findViewById(R.id.fragment_bonx_earphone_test_volume)
        ttsButton = view.findViewById(R.id.fragment_bonx_earphone_test_btn_tts)

        ttsButton.setOnClickListener{
            talkTTS(requireContext(), R.string.tts_speaker_test)
        }

        view.findViewById<View>(R.id.fragment_bonx_earphone_test_device_info)
                .setOnClickListener{
                    startActivity(bluetoothSettingIntent())
                }


        // This runs on every view creation. If the permission is already held it calls
        // checkRecordPermission at once; otherwise the answer arrives later in
        // onRequestPermissionsResult.
        checkRecordPermissionWithPermissionCheck()
        return view
    }

    override fun onResume() {
        super.onResume()
        update()
    }

    override fun onDeviceUpdated() {
        update()
    }

    /**
     * For None it shows the device-microphone label and for BonxGrip its serial; any other type
     * leaves the previous text in place.
     */
    private fun update() {
        currentHeadSetType().let{ type ->
            if(type is BonxHeadsetType.None) {
                // If the fragment is detached, activity is null and the text is set to null.
                connectedDeviceName.text = activity?.getString(R.string.device_mic)
            } else if(type is BonxHeadsetType.BonxGrip) {
                connectedDeviceName.text = type.serial
            }
        }
    }

    /**
     * Only these two exact status strings change the button; any other status leaves its current
     * background.
     */
    override fun onTTSStatusChanged(ttsStatus: String) {
        if (ttsStatus == "TTS_START_TALK") {
            ttsButton.setBackgroundResource(R.drawable.button_bg_active)
        } else if (ttsStatus == "TTS_FINISH_TALK") {
            ttsButton.setBackgroundResource(R.drawable.button_bg)
        }
    }

    // Runs once RECORD_AUDIO is granted; the request itself is all that is needed.
    fun checkRecordPermission() {
    }

    /**
     * Reached from the dispatcher when the permission is denied and no rationale should be shown.
     */
    fun neverAskAgainRecordPermissions() {
        showNeverPermissioinErrorDialog(requireContext(), this)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return animationModal(
                context, transit, enter, nextAnim,
                super.onCreateAnimation(transit, enter, nextAnim))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The superclass handler runs first, then the dispatcher extension matches the request
        // code and decides the outcome.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The dialog is built once, on the first showWraningDialog call. If context is null at that
     * moment it stays null for this fragment, because lazy caches the result.
     */
    private val dialog: Dialog? by lazy {
        context?.let{ context ->
            createDialog(
                    title = context.getString(R.string.title_error_dialog),
                    msg = context.getString(R.string.warn_bonx_a2dp_connected),
                    positiveResId = R.string.ok,
                    onPositive = {},
                    neturalResId = R.string.setting,
                    onNeutral = {
                        context.startActivity(bluetoothSettingIntent())
                    },
                    negativeResId = R.string.blank,
                    onNegative = {},
                    onDismiss = {}
            )
        }
    }

    private fun showWraningDialog() {
        // Shows nothing unless isActive is true, and the isShowing check keeps repeated
        // a2dpOnlyConnected calls from showing it twice.
        if(isActive) {
            dialog?.also{
                if(!it.isShowing) {
                    it.show()
                }
            }
        }
    }

    private fun currentHeadSetType() =
            HeadsetRepository.currentHeadset

    private fun talkTTS(context: Context, messageId: Int) {
        // The volume is recomputed from the current headset on each press, so a headset change
        // takes effect on the next phrase.
        val volume = calcTtsVolume(HeadsetRepository.currentHeadset)
        val message = context.getString(messageId)
        TtsController.talkTTS(message, volume)
    }

    override fun startTest() {
        startMicTest(requireContext(), TalkSettingsCreator.defaultTestSettings(serviceNotification()))
    }

    override fun stopTest() {
        stopMicTest(requireContext())
    }

    override fun a2dpOnlyConnected() {
        showWraningDialog()
    }

    override fun speak(volume: Int) {
        // A disabled seek bar ignores level updates, and SeekBar clamps the value into its own
        // range.
        if (this.volume.isEnabled) this.volume.progress = volume
    }
}
