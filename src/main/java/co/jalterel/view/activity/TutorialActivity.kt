/*
 * Runs the first-launch tutorial as a ViewPager whose pages are built once by the inner adapter,
 * and ends by opening the account setup screen. The adapter's page callbacks choose which of the
 * skip, next and start buttons are shown and rewire the next button on the permission page. All
 * three buttons lead to goNext, which can jump over the permission page. On the test page the
 * activity requests recording permission, asks the presenter to check for an audio-only Bluetooth
 * link, and binds the mic level, noise filter and speaker test views. Presenter callbacks then
 * update those views, and they read the current page through the adapter, so they rely on onCreate
 * having run first.
 */
package co.jalterel.view.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import co.jalterel.ApplicationBroker
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.bindView
import co.jalterel.audio.TalkController
import co.jalterel.audio.TalkControllerImpl
import co.jalterel.audio.TtsController
import co.jalterel.audio.calcTtsVolume
import co.jalterel.core.HeadsetStatus
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.TutorialPresenter
import co.jalterel.presenter.TutorialView
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TalkSettingRepository
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.utils.RuntimeChecker
import co.jalterel.view.component.PermissionHelper
import co.jalterel.view.component.SettingsIntent
import co.jalterel.view.component.TalkingMaskAnimation
import co.jalterel.view.component.VideoViewPlayer

import me.relex.circleindicator.CircleIndicator

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates the checkRecordPermissionWithPermissionCheck and
 * checkAllPermissionsWithPermissionCheck functions and the two-argument onRequestPermissionsResult
 * helper from the annotated methods below.
 */
@RuntimePermissions
class TutorialActivity : PresenterActivity<TutorialPresenter>(),
        TutorialView,
        PermissionHelper,
        SettingsIntent,
        ApplicationBroker,
        TalkController {

    /**
     * Built lazily on first access, with its view set to this activity so presenter callbacks such
     * as speak and changeDeviceConnected reach it.
     */
    override val presenter: TutorialPresenter by lazy {
        TutorialPresenter(applicationContext, BluetoothConnectionRepository, TalkSettingRepository, TalkServiceRepository, TalkControllerImpl(), serviceNotification()).also {
            it.view = this
        }
    }

    /**
     * Read from the repository on every access rather than cached, so update and talkTTS always
     * see the latest headset.
     */
    private val currentHeadSetType: BonxHeadsetType get() = HeadsetRepository.currentHeadset

    /**
     * Assigned in onCreate, and reading it before then throws.
     */
    override lateinit var app: BonxApplication
    private val pager: ViewPager by bindView(R.id.activity_tutorial_pager)
    private val skip: TextView by bindView(R.id.activity_tutorial_skip)
    private val next: TextView by bindView(R.id.activity_tutorial_button)
    private val start: TextView by bindView(R.id.activity_tutorial_start_button)
    /**
     * Assigned in onCreate; update, isInTest and a2dpOnlyConnected all read it, so they must not
     * run before onCreate.
     */
    private lateinit var adapter: TutorialPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = bonxApplication()

        setContentView(R.layout.activity_tutorial)

        adapter = TutorialPagerAdapter()
        // The adapter also serves as the page-change listener, so it can switch buttons and
        // prepare videos as pages move.
        pager.addOnPageChangeListener(adapter)
        pager.adapter = adapter
        findViewById<CircleIndicator>(R.id.activity_tutorial_indicator).setViewPager(pager)
        // All three buttons start on goNext, but onPageScrolled later replaces the next button's
        // listener.
        skip.setOnClickListener { goNext() }
        next.setOnClickListener { goNext() }
        start.setOnClickListener { goNext() }

        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume updates the next button and the device name after the user returns
        // from Bluetooth settings.
        update()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the generated helper, which calls the matching NeedsPermission or
        // OnNeverAskAgain method.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Moves one page forward, or two when the next page is the permission page and recording is
     * already allowed. With the permission page present the pages are 0 start, 1 description, 2
     * Bluetooth, 3 video, 4 permission and 5 test. From page 3 with RECORD_AUDIO granted, it jumps
     * to 5. From page 5, 5 + 1 >= 6, so the user setup screen opens.
     */
    private fun goNext() {
        val currentItem = pager.currentItem
        val adapter = pager.adapter as TutorialPagerAdapter
        val pageCount = adapter.tutorials.size
        if (currentItem + 1 >= pageCount) {
            goUserSetup()
        } else {
            val pages = adapter.tutorials
            // The permission page is skipped when recording is already allowed
            val needPermission = pages[currentItem + 1] is TutorialPage.TutorialPermissionPage && isGrantedPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO))
            // A jump of 2 stays in range because the test page is always added after the
            // permission page.
            val skipCount = if (needPermission) 2 else 1
            pager.currentItem = currentItem + skipCount
        }
    }

    private fun goUserSetup() {
        // The presenter is told the tutorial is done before the next screen starts, and the
        // activity then finishes, so Back does not return here.
        presenter.finishTutorial()

        startActivity(AccountInitializeActivity.newIntent(this))
        finish()
    }

    /**
     * Reached when the test page is selected, so the mic test starts only after recording
     * permission is granted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun checkRecordPermission() {
        presenter.startMicTest()
    }

    /**
     * Called when the user has blocked further recording permission prompts for this app.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun neverAskAgainRecordPermissions() {
        showNeverPermissioinErrorDialog(this)
    }

    /**
     * Reached from the next button on the permission page; after a grant it checks battery
     * optimization with an empty callback.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun checkAllPermissions() {
        checkIgnoringBatteryOptimization(this@TutorialActivity) {
        }
    }

    /**
     * Shows the error dialog and still runs the battery optimization check, so the permission page
     * flow continues after a block.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun neverAskAgainPermissions() {
        showNeverPermissioinErrorDialog(this)

        checkIgnoringBatteryOptimization(this@TutorialActivity) {
        }
    }

    /**
     * title and msg hold string resource ids, and image holds a drawable id. video is a name
     * passed to prepareVideo.
     */
    sealed class TutorialPage {
        abstract val title: Int
        abstract val msg: Int

        class TutorialStartPage(override val title: Int, override val msg: Int) : TutorialPage()
        class TutorialDescriptionPage(override val title: Int, override val msg: Int, val image: Int) : TutorialPage()
        class TutorialBluetoothPage(override val title: Int, override val msg: Int, val image: Int) : TutorialPage()
        class TutorialVideoPage(override val title: Int, override val msg: Int, val video: String) : TutorialPage()
        class TutorialPermissionPage(override val title: Int, override val msg: Int, val image: Int) : TutorialPage()
        class TutorialTestPage(override val title: Int, override val msg: Int) : TutorialPage()
    }

    /**
     * On the Bluetooth page the next button is enabled only when the current headset is BonxGrip.
     * This overrides the presenter-based value set in onPageSelected whenever update runs. On the
     * test page the device name shows the mic label or the Grip serial. connectedDeviceName stays
     * null until the test page is inflated, so before that the call does nothing.
     */
    private fun update() {
        val page = adapter.currentPage
        val headsetType = currentHeadSetType

        if (page is TutorialPage.TutorialBluetoothPage) {
            next.isEnabled = headsetType is BonxHeadsetType.BonxGrip
        } else if (page is TutorialPage.TutorialTestPage) {
            if (headsetType is BonxHeadsetType.None) {
                connectedDeviceName?.text = getString(R.string.device_mic)
            } else if (headsetType is BonxHeadsetType.BonxGrip) {
                connectedDeviceName?.text = headsetType.serial
            }
        }
    }

    /**
     * Keyed by pager position, holding each page's VideoView or null when its layout has none.
     * Entries are removed in destroyItem.
     */
    private val vvMap = mutableMapOf<Int, VideoView?>()
    /**
     * This field and the four after it stay null until the test page is inflated in
     * instantiateItem.
     */
    private var connectedDeviceName: TextView? = null
    private var ttsButton: View? = null
    private var testDescriptionMic: TextView? = null
    private var testDescriptionSpeaker: TextView? = null
    private var volume: SeekBar? = null
    /**
     * Assigned only when the test page is inflated, so reading it earlier throws.
     */
    private lateinit var vadState: ImageView
    private lateinit var noiseFilter: SeekBar
    /**
     * Drives the voice-activity icon on the test page; onSpeakDetected calls talking() on it.
     */
    private val utteranceMaskAnimation: TalkingMaskAnimation by lazy { TalkingMaskAnimation(false, false, 1f) }

    /**
     * True only while the pager's current item is the test page.
     */
    override fun isInTest(): Boolean {
        return adapter.currentPage is TutorialPage.TutorialTestPage
    }

    override fun changeDeviceConnected(isDeviceConnected: Boolean) {
        update()
    }

    override fun onHeadsetStatusUpdated(headsetStatus: HeadsetStatus) {
        update()
    }

    /**
     * Shows the reported level on the test page's seek bar. Calls made before that page exists, or
     * while the bar is disabled, are dropped.
     */
    override fun speak(volume: Int) {
        this.volume?.let {
            if (it.isEnabled) {
                it.progress = volume
            }
        }
    }

    override fun onSpeakDetected() {
        utteranceMaskAnimation.talking()
    }

    /**
     * Ignored unless the test page is showing and the activity is active. The dialog is shown only
     * if it is not already on screen, so repeated reports do not stack it.
     */
    override fun a2dpOnlyConnected() {
        if (adapter.currentPage !is TutorialPage.TutorialTestPage) {
            return
        }

        if (isActive) {
            dialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }

    /**
     * Created on first use and then reused. OK only closes it, while the settings button opens
     * Bluetooth settings.
     */
    private val dialog: Dialog? by lazy {
        createDialog(getString(R.string.title_error_dialog), getString(R.string.warn_bonx_a2dp_connected),
                R.string.ok, {},
                R.string.setting, { startActivity(bluetoothSettingIntent()) },
                R.string.blank, {}, {}
        )
    }

    /**
     * Inner class so it can reach the activity's buttons, presenter and test page fields.
     */
    inner class TutorialPagerAdapter : PagerAdapter(), ViewPager.OnPageChangeListener, VideoViewPlayer {
        /**
         * Built once when the adapter is constructed, so the page count, and whether the
         * permission page exists, stay fixed for the activity's life.
         */
        val tutorials = buildTutorialPages()

        private fun buildTutorialPages(): List<TutorialPage> {
            val list = mutableListOf(
                    TutorialPage.TutorialStartPage(title = R.string.title_tutorial_start, msg = R.string.message_tutorial_start),
                    TutorialPage.TutorialDescriptionPage(title = R.string.tutorial_message_2_title, msg = R.string.tutorial_message_2_message, image = R.drawable.tutorial_photo_1),
                    TutorialPage.TutorialBluetoothPage(title = R.string.tutorial_message_3_title, msg = R.string.tutorial_message_3_message, image = R.drawable.tutorial_photo_2),
                    TutorialPage.TutorialVideoPage(title = R.string.tutorial_message_4_title, msg = R.string.tutorial_message_4_message, video = "tutorial_mv")
            )
            // The permission page is added only when shouldCheckPermission returns true; otherwise
            // the test page sits at index 4.
            if (shouldCheckPermission()) {
                list.add(TutorialPage.TutorialPermissionPage(title = R.string.tutorial_message_5_title, msg = R.string.tutorial_message_5_message, image = R.drawable.tutorial_4_alertmark))
            }
            list.add(TutorialPage.TutorialTestPage(title = R.string.tutorial_message_6_title, msg = R.string.message_tutorial_test_speaker))
            return list
        }

        /**
         * Runs repeatedly while scrolling, and each call rewires the next button. On the
         * permission page the first tap requests permissions and then restores goNext, so a second
         * tap advances. On other pages the button goes straight to goNext.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val page = tutorials[position]
            if (page is TutorialPage.TutorialPermissionPage) {
                next.setOnClickListener {
                    this@TutorialActivity.checkAllPermissionsWithPermissionCheck()
                    next.setOnClickListener { goNext() }
                }
            } else {
                next.setOnClickListener { goNext() }
            }

            // Prepares the video only when this position's view has a VideoView and the page is
            // the video page.
            vvMap[position]?.let { vv ->
                if (page is TutorialPage.TutorialVideoPage) {
                    vv.prepareVideo(page.video, true)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * Sets button visibility, label and enabled state for the selected page. The start page
         * shows only the start button. The Bluetooth page shows skip, and enables next only if the
         * presenter reports a connected device.
         */
        override fun onPageSelected(position: Int) {
            val page = tutorials[position]
            if (page is TutorialPage.TutorialStartPage) {
                skip.visibility = View.GONE
                next.visibility = View.GONE
                start.visibility = View.VISIBLE
            } else if (page is TutorialPage.TutorialDescriptionPage) {
                skip.visibility = View.GONE
                next.visibility = View.VISIBLE
                start.visibility = View.GONE

                next.setText(R.string.next)
                next.isEnabled = true

            } else if (page is TutorialPage.TutorialBluetoothPage) {
                skip.visibility = View.VISIBLE
                next.visibility = View.VISIBLE
                start.visibility = View.GONE

                next.setText(R.string.setting_next)
                next.isEnabled = presenter.isDeviceConnected()
            } else if (page is TutorialPage.TutorialPermissionPage) {
                skip.visibility = View.GONE
                next.visibility = View.VISIBLE
                start.visibility = View.GONE

                next.setText(R.string.next)
                next.isEnabled = true
            } else if (page is TutorialPage.TutorialVideoPage) {
                skip.visibility = View.GONE
                next.visibility = View.VISIBLE
                start.visibility = View.GONE

                next.setText(R.string.next)
                next.isEnabled = true
            } else if (page is TutorialPage.TutorialTestPage) {
                skip.visibility = View.GONE
                next.visibility = View.VISIBLE
                start.visibility = View.GONE

                next.setText(R.string.next)
                next.isEnabled = true

                // On the test page, permission is requested first, then the A2DP-only check runs,
                // then update fills the device name in the views just inflated.
                this@TutorialActivity.checkRecordPermissionWithPermissionCheck()

                presenter.checkA2dpOnlyConnected()

                this@TutorialActivity.update()
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view === `object`
        }

        override fun getCount(): Int {
            return tutorials.size
        }

        /**
         * Inflates a layout per page type. The Bluetooth and permission pages reuse the
         * description layout, and only the Bluetooth page reveals its settings shortcut area.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            val tutorial = tutorials[position]
            val view: View

            when (tutorial) {
                is TutorialPage.TutorialStartPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_start, container, false)
                    view.findViewById<TextView>(R.id.activity_tutorial_message).setText(tutorial.msg)
                }
                is TutorialPage.TutorialDescriptionPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_description, container, false)
                    val title = view.findViewById<TextView>(R.id.activity_tutorial_title)
                    val msg = view.findViewById<TextView>(R.id.activity_tutorial_message)
                    val image = view.findViewById<ImageView>(R.id.activity_tutorial_image)

                    title.setText(tutorial.title)
                    msg.setText(tutorial.msg)
                    image.setImageResource(tutorial.image)
                }
                is TutorialPage.TutorialBluetoothPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_description, container, false)
                    val title = view.findViewById<TextView>(R.id.activity_tutorial_title)
                    val msg = view.findViewById<TextView>(R.id.activity_tutorial_message)
                    val image = view.findViewById<ImageView>(R.id.activity_tutorial_image)
                    val bluetoothArea = view.findViewById<View>(R.id.activity_tutorial_bluetooth_area)
                    val bluetooth = view.findViewById<View>(R.id.activity_tutorial_bluetooth)

                    title.setText(tutorial.title)
                    msg.setText(tutorial.msg)
                    image.setImageResource(tutorial.image)
                    bluetoothArea.visibility = View.VISIBLE
                    bluetooth.setOnClickListener { startActivity(bluetoothSettingIntent()) }
                }
                is TutorialPage.TutorialVideoPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_video, container, false)
                    val title = view.findViewById<TextView>(R.id.activity_tutorial_title)
                    val msg = view.findViewById<TextView>(R.id.activity_tutorial_message)

                    title.setText(tutorial.title)
                    msg.setText(tutorial.msg)
                }
                is TutorialPage.TutorialPermissionPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_description, container, false)
                    val title = view.findViewById<TextView>(R.id.activity_tutorial_title)
                    val msg = view.findViewById<TextView>(R.id.activity_tutorial_message)
                    val image = view.findViewById<ImageView>(R.id.activity_tutorial_image)

                    title.setText(tutorial.title)
                    msg.setText(tutorial.msg)
                    image.setImageResource(tutorial.image)
                }
                is TutorialPage.TutorialTestPage -> {
                    view = inflater.inflate(R.layout.pager_tutorial_test, container, false)
                    connectedDeviceName = view.findViewById(R.id.pager_tutorial_test_device_name)
                    ttsButton = view.findViewById(R.id.pager_tutorial_test_btn_tts)
                    testDescriptionSpeaker = view.findViewById(R.id.pager_tutorial_test_description_speaker)
                    testDescriptionMic = view.findViewById(R.id.pager_tutorial_test_description_mic)
                    volume = view.findViewById(R.id.pager_tutorial_test_volume)
                    vadState = view.findViewById(R.id.pager_tutorial_test_vad)
                    utteranceMaskAnimation.initialize(vadState.width)
                    // The talking animation is not started while UI tests run.
                    if (!RuntimeChecker.isRunningUITest()) {
                        vadState.startAnimation(utteranceMaskAnimation)
                    }
                    noiseFilter = view.findViewById(R.id.pager_tutorial_test_noise)

                    // The noise filter starts at the presenter's default VAD level.
                    noiseFilter.progress = presenter.defaultVadLevel

                    ttsButton?.setOnClickListener { talkTTS(applicationContext, R.string.tts_speaker_test) }

                    noiseFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // The bar's progress is replaced with the presenter's computed value.
                            // That value divided by 100 becomes the rate, so a value of 40 sends
                            // 0.4.
                            val value = presenter.computeProgress(seekBar.max.toDouble(), seekBar.progress.toDouble(), 4)
                            seekBar.progress = value.toInt()
                            presenter.updateVadParamRate(value / 100)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            // On release, the final progress is stored and the rate is sent again
                            // from the bar's current value.
                            presenter.updateVadTrackingPoing(seekBar.progress)
                            presenter.updateVadParamRate(seekBar.progress / 100.0)
                        }
                    })

                    val device = view.findViewById<View>(R.id.pager_tutorial_test_device_info)
                    device.setOnClickListener { startActivity(bluetoothSettingIntent()) }
                }
            }

            // Layouts without the video id yield null, so those positions map to null.
            vvMap[position] = view.findViewById(R.id.activity_tutorial_video)

            // The view must be added to the container before it is returned as the page key.
            container.addView(view)

            return view
        }

        /**
         * Stops any playing video, drops the position from vvMap and removes the view. Objects
         * that are not Views are left alone.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                val vv = `object`.findViewById<VideoView>(R.id.activity_tutorial_video)
                vv?.stopPlayback()

                vvMap.remove(position)
                container.removeView(`object`)
            }
        }

        /**
         * Follows pager.currentItem, not the position passed to the scroll and select callbacks.
         */
        val currentPage: TutorialPage
            get() = tutorials[pager.currentItem]
    }

    private fun talkTTS(context: Context, messageId: Int) {
        // The speech volume is derived from the current headset type for each call.
        val volume = calcTtsVolume(currentHeadSetType)
        val talkText = context.getString(messageId)
        TtsController.talkTTS(talkText, volume)
    }

    companion object {
        /**
         * Builds the explicit Intent that other screens use to open this tutorial.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, TutorialActivity::class.java)
        }
    }
}
