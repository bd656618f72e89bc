/*
 * Drives a talk-room screen. It joins and leaves a voice room through TalkController, mirrors
 * room, headset, network and talk-service state into data-binding fields, and plays sound effects
 * and TTS announcements for those changes. Lifecycle callbacks wire it up: onCreate applies the
 * stored talk mode and subscribes to the repository streams, onResume refreshes state and starts
 * room polling, and onPause stops polling. Most streams are observed on the UI scheduler and feed
 * a few setters (setTalkServiceState, setOnlineState, setHeadsetType, setTalkMode) that own the
 * shared mutable state. Long-lived subscriptions go into one CompositeDisposable, which is cleared
 * in onCleared.
 */
package co.jalterel.view.viewmodel

import android.bluetooth.BluetoothAdapter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.audio.RepeatedSoundPlayer
import co.jalterel.audio.SoundPlayer
import co.jalterel.audio.TalkController
import co.jalterel.audio.TtsController
import co.jalterel.audio.VadParamsUtil
import co.jalterel.audio.calcSoundEffectVolume
import co.jalterel.audio.calcTtsVolume
import co.jalterel.core.BonxServiceNotification
import co.jalterel.core.VadParams
import co.jalterel.data.model.BannerSettings
import co.jalterel.data.model.BannerVisibleCondition
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.Room
import co.jalterel.data.model.UserStatus
import co.jalterel.data.model.UserType
import co.jalterel.data.net.ApiException
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.ChangeTalkServiceStatus
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.NetworkState
import co.jalterel.repository.PhoneState
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.SppButtonEvent
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TalkSettingRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.sdk.audio.TalkServiceState
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.sdk.domain.TalkMode
import co.jalterel.sdk.utils.startBluetoothSco
import co.jalterel.sdk.utils.stopBluetoothSco
import co.jalterel.utils.NetworkChecker
import co.jalterel.utils.TalkServiceStatusChecker
import co.jalterel.utils.datetime.Jsr310Time
import co.jalterel.utils.live.SingleLiveEvent
import co.jalterel.utils.schedulers.BaseSchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function7
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 *會話VMクラス
 */
@Suppress("LargeClass")
class TalkRoomViewModel(
        private val context: BonxApplication,
        private val scheduler: BaseSchedulerProvider,
        private val bonxRepository: BonxRepository,
        private val tokenRepository: TokenRepository,
        private val roomRepository: RoomRepository,
        private val talkServiceRepository: TalkServiceRepository,
        private val bluetoothConnectionRepository: BluetoothConnectionRepository,
        private val talkController: TalkController,
        private val soundPlayer: SoundPlayer,
        private val repeatedSoundPlayer: RepeatedSoundPlayer,
        private val ttsController: TtsController,
        private val audioManager: AudioManager,
        private val talkModeRepository: TalkModeRepository,
        private val headsetRepository: HeadsetRepository,
        private val networkChecker: NetworkChecker,
        private val talkServiceStatusChecker: TalkServiceStatusChecker
) : AndroidViewModel(context), LifecycleObserver,
    TalkRoomViewModelType,
    TalkRoomViewModelInputs,
    TalkRoomViewModelOutputs {
    //region TalkRoomViewModelType

    override val inputs: TalkRoomViewModelInputs
        get() = this

    /**
     * Both inputs and outputs return this, so callers get the same instance seen through the
     * narrower input or output interface.
     */
    override val outputs: TalkRoomViewModelOutputs
        get() = this

    //endregion

    //region TalkRoomViewModelInputs

    val vadParams = ObservableField<VadParams>()

    /**
     * vadParams holds no value yet when this initializer runs, so each tweak subject starts at
     * 0.0. These seven subjects hold the values being edited until updateVadParams applies them.
     */
    private val e0ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.e0 ?: 0.0)

    /**
     * Each xChanged input only pushes into its subject. monitorVadParamsTweaks reacts to the push,
     * and updateVadParams reads the latest value later.
     */
    override fun e0Changed(e0: Double) = e0ChangedSubject.onNext(e0)

    private val e1ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.e1 ?: 0.0)

    override fun e1Changed(e1: Double) = e1ChangedSubject.onNext(e1)

    private val lambda0ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.lambda0
            ?: 0.0)

    override fun lambda0Changed(lambda0: Double) = lambda0ChangedSubject.onNext(lambda0)

    private val lambda1ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.lambda1
            ?: 0.0)

    override fun lambda1Changed(lambda1: Double) = lambda1ChangedSubject.onNext(lambda1)

    private val k0ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.k0 ?: 0.0)

    override fun k0Changed(k0: Double) = k0ChangedSubject.onNext(k0)

    private val k1ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.k1 ?: 0.0)

    override fun k1Changed(k1: Double) = k1ChangedSubject.onNext(k1)

    private val par0ChangedSubject = BehaviorSubject.createDefault(vadParams.get()?.par0
            ?: 0.0)

    override fun par0Changed(par0: Double) = par0ChangedSubject.onNext(par0)

    /**
     * Every source is a BehaviorSubject holding a value, so combineLatest emits once,
     * synchronously, during subscribe. Disposing right after therefore still applies the current
     * seven values exactly once. Because vadParams then equals the subject values, the tweak check
     * keeps canVadParamsUpdate false until a differing value is pushed.
     */
    override fun updateVadParams() {
        // 現在の値で一度だけ反映する
        Observable.combineLatest(
                e0ChangedSubject, e1ChangedSubject, lambda0ChangedSubject, lambda1ChangedSubject,
                k0ChangedSubject, k1ChangedSubject, par0ChangedSubject,
                Function7<Double, Double, Double, Double, Double, Double, Double, VadParams> {
                    e0, e1, lambda0, lambda1, k0, k1, par0 ->
                    VadParams(e0, e1, lambda0, lambda1, k0, k1, par0)
                })
            .subscribe { vadParams ->
                this.vadParams.set(vadParams)
                TalkSettingRepository.updateVadParams(vadParams)

                talkController.updateVadParams(context, vadParams)

                canVadParamsUpdate.set(false)
            }
            .dispose()

    }

    //endregion

    //region TalkRoomViewModelOutputs

    override val canVadParamsUpdate = ObservableBoolean(false)

    /**
     * Mirrors onlineState for binding. It is set only by setOnlineState and stopTalk, and it
     * decides whether polling fetches, the mute sound repeats and startTalk or stopTalk
     * short-circuit.
     */
    val isOnline = ObservableBoolean(false)

    /**
     * Holds the room as last reloaded. The status-sync helpers mutate its members in place, so
     * reloadRoom forces a notify after set.
     */
    val room = ObservableField<Room>()

    val roomName = ObservableField<String>()

    /**
     * Starts with the connect caption. setTalkServiceState swaps it to the disconnect caption on
     * Connected and back on DisConnected or DisConnecting.
     */
    val roomSwitchHintText =
            ObservableField<String>(context.getString(R.string.talk_switch_connect_caption))

    /**
     * Stays visible until the talk service reports Connected or a reconnect state.
     */
    val isOfflineMaskVisible = ObservableBoolean(true)

    val deviceIconImageRes = ObservableField<Int>()

    val batteryIconImageRes = ObservableField<Int>()

    val batteryIconVisible = ObservableBoolean(false)

    val isRoomSwitchEnabled = ObservableBoolean(true)

    val isRoomSwitchOn = ObservableBoolean(false)

    /**
     * Holds the id of the user whose utterance was reported last. handleUtterance notifies even
     * when the id repeats.
     */
    val talkingUser = ObservableField<Long>()

    val isMuteButtonChecked = ObservableBoolean(false)

    val isMuteButtonVisible = ObservableBoolean(true)

    val isPttButtonEnabled = ObservableBoolean(false)

    val isPttButtonChecked = ObservableBoolean(false)

    val isPttButtonVisible = ObservableBoolean(false)

    val isPttToHandsfreeSwitchEnabled = ObservableBoolean(true)

    val isPttToHandsfreeSwitchChecked = ObservableBoolean(true)

    val isConnectingStatusTextVisible = ObservableBoolean(false)

    val isReConnectingStatusTextVisible = ObservableBoolean(false)

    val isBadConnectionStatusTextVisible = ObservableBoolean(false)

    /**
     * SingleLiveEvent commands are one-shot signals to the view. The Void ones carry no payload
     * and are fired with call().
     */
    val enterStandbyModeCommand = SingleLiveEvent<Void>()

    val exitStandbyModeCommand = SingleLiveEvent<Void>()

    val notJoinedRoomErrorCommand = SingleLiveEvent<Void>()

    val foundUnSupportedDeviceErrorCommand = SingleLiveEvent<Void>()

    val needsAccountRegistrationForFavoriteErrorCommand = SingleLiveEvent<Void>()

    /**
     * Receives failures from most streams and requests. It is mostly posted with postValue, while
     * monitorDeviceConnection uses setValue on the UI scheduler.
     */
    val onErrorCommand = SingleLiveEvent<Throwable>()

    /**
     * Set when an off-hook phone state stops the talk, so the next Idle state restarts it.
     * startTalk clears it.
     */
    val isStoppingTalkByOffHook = ObservableBoolean(false)

    /**
     * Recomputed on each setHeadsetType call from getBannerSettings(), and for BonxGrip headsets
     * from the banner's visible_condition.
     */
    val isBannerVisible = ObservableBoolean(false)

    //endregion

    //region override function

    override fun onCleared() {
        // Disposes every stream subscribed in start(), plus the join and polling subscriptions,
        // which are also added to this container.
        disposable.clear()
        super.onCleared()
    }

    //endregion

    //region public function

    fun join() {
        // Marks the service Connected directly instead of waiting for the service stream, which
        // flips onlineState to ONLINE if it was OFFLINE. It then loads the room.
        setTalkServiceState(TalkServiceState.Connected)
        fetchRoom()
    }

    /**
     * Applies the new name to a copy of the current room and republishes it locally. Nothing is
     * sent to the server here, and nothing happens while room is null.
     */
    fun updateRoomName(name: String) {
        val room = this.room.get()
        room?.let { reloadRoom(it.copy(name = name)) }
    }

    /**
     * Sets both icon fields on the copied room to the same URL; null clears both.
     */
    fun updateRoomIcon(imageUrl: String?) {
        val room = this.room.get()
        room?.let { reloadRoom(it.copy(icon = imageUrl, iconUrl = imageUrl)) }
    }

    fun updateRoomBackground(imageUrl: String?) {
        val room = this.room.get()
        room?.let { reloadRoom(it.copy(background = imageUrl)) }
    }

    fun updateRoomFavorite(isFavorite: Boolean) {
        val room = this.room.get()
        room?.let { reloadRoom(it.copy(isFavorite = isFavorite)) }
    }

    /**
     * Without a usable network it reports a network ApiException and forces the room switch off.
     * set alone does not notify when the value is already false, hence notifyChange. Otherwise it
     * joins the last joined room and hands the join info to the talk controller. With no stored
     * room id it does nothing.
     */
    fun startTalk() {
        if (!networkChecker.hasActivityNetwork(context)) {
            val exception = ApiException.networkError(RuntimeException())
            onErrorCommand.postValue(exception)
            isRoomSwitchOn.set(false)
            isRoomSwitchOn.notifyChange()
            return
        }

        // 會話が既に始まっている場合処理スルーします。
        if (isOnline.get() && isTalkServiceForeground()) return

        // Clearing the off-hook flag here means an Idle phone state after a manual start does not
        // trigger another automatic restart.
        isStoppingTalkByOffHook.set(false)
        roomRepository.lastJoinedRoomId?.let {
            // joinRoomDisposable is kept so stopTalk can cancel a join that has not finished. The
            // connecting text shows on subscribe and hides on dispose; otherwise
            // setTalkServiceState hides it when Connected, a reconnect state or a disconnect
            // arrives.
            joinRoomDisposable = bonxRepository.join(it)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .doOnSubscribe { isConnectingStatusTextVisible.set(true) }
                .doOnDispose { isConnectingStatusTextVisible.set(false) }
                .subscribe({ joinInfo ->
                    isBadConnectionStatus = false
                    // A successful join resets isBadConnectionStatus, so periodic polling can
                    // fetch again once offline. The cast assumes context.serviceNotification is a
                    // BonxServiceNotification.
                    talkController.startTalk(context, joinInfo,
                            context.serviceNotification as BonxServiceNotification)
                }, { error ->
                    onErrorCommand.postValue(error)
                    // A failed join is treated as a disconnect, which returns the UI to the
                    // offline layout.
                    setTalkServiceState(TalkServiceState.DisConnected)
                })
                .addTo(disposable)
        }
    }

    /**
     * While offline it only cancels a pending join and returns without invoking completion. When
     * online it drops the switch and isOnline at once and plays the leave sound. It then stops the
     * controller and runs completion after TALK_END_DELAY (500 ms) on the main looper.
     */
    fun stopTalk(completion: (() -> Unit)? = null) {
        if (!isOnline.get()) {
            joinRoomDisposable?.dispose()
            return
        }

        isRoomSwitchOn.set(false)
        isOnline.set(false)
        playSound(R.raw.se_leave_room)

        // 退室SEの再生後に通話を終了する
        handler.postDelayed({
            talkController.stopTalk(context)
            completion?.invoke()
        }, TALK_END_DELAY)
    }

    fun changeTalkMode(talkMode: TalkMode) {
        setTalkMode(talkMode)
    }

    fun stopStandby() {
        talkController.stopStandby(context)
    }

    /**
     * Guests and UNKNOWN user types get the registration prompt instead. Anyone else flips the
     * favorite on the server, and the room is then re-read so isFavorite comes from the server
     * response. Nothing happens when the own member entry or the room is missing.
     */
    fun toggleFavorite() {
        val me = me ?: return
        when (me.type) {
            UserType.GUEST, UserType.UNKNOWN -> {
                needsAccountRegistrationForFavoriteErrorCommand.call()
            }
            else -> {
                val room = this.room.get() ?: return
                (if (!room.isFavorite) {
                    bonxRepository.favorite(room.id)
                } else {
                    bonxRepository.unfavorite(room.id)
                }).flatMap {
                    bonxRepository.room(room.id)
                }.subscribeOn(scheduler.io())
                    .observeOn(scheduler.ui())
                    .subscribe({
                        reloadRoom(it)
                    }, { error ->
                        onErrorCommand.postValue(error)
                    }).addTo(disposable)
            }
        }
    }

    /**
     * The controller stops PTT first, then the announcement plays, then the mode changes. Through
     * reflectCurrentTalkMode that change also unmutes, because the new HandsFree mode is unmuted.
     */
    fun switchToHandsfree() {
        // PTTを止める
        talkController.stopPtt(context)

        talkTTS(R.string.tts_handsfree_on)

        // トークモードをHFに変更する
        changeTalkMode(TalkMode.HandsFree(false))
    }

    /**
     * reflectCurrentTalkMode does not touch mute for Ptt, so mute and its repeating sound are
     * cleared explicitly here before PTT starts.
     */
    fun switchToPtt() {
        // MUTE OFFにする（音声が通る様になる） そして PTTをスタートさせる
        repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.MUTE)
        talkController.stopMute(context)
        talkController.startPtt(context)

        talkTTS(R.string.tts_ptt_on)

        changeTalkMode(TalkMode.Ptt(false))
    }

    /**
     * Acts only in hands-free mode. Example: HandsFree(true) plays the mute-off sound, announces
     * it and switches to HandsFree(false), whose reflection calls stopMute and stops the repeating
     * mute sound.
     */
    fun toggleMute() {
        when (talkMode) {
            is TalkMode.HandsFree -> {
                val isMute = (talkMode as TalkMode.HandsFree).isMute
                when {
                    isMute -> {
                        playSound(R.raw.se_mic_mute_off)
                        talkTTS(R.string.tts_mute_off)
                        changeTalkMode(TalkMode.HandsFree(false))
                    }
                    !isMute -> {
                        playSound(R.raw.se_mic_mute_on)
                        talkTTS(R.string.tts_mute_on)
                        changeTalkMode(TalkMode.HandsFree(true))
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Plays the PTT-in sound, opens talking on the controller and records Ptt(true), so the PTT
     * button shows as checked.
     */
    fun startPttTalk() {
        playSound(R.raw.se_ptt_in)
        talkController.startPttTalking(context)
        changeTalkMode(TalkMode.Ptt(true))
    }

    /**
     * The out sound is opt-in. A button release passes nothing and stays silent, while the
     * single-click path in handleSppClick4Mini passes true.
     */
    fun endPttTalk(playSound: Boolean = false) {
        if (playSound) {
            soundPlayer.playSound(R.raw.se_ptt_out)
        }

        talkController.stopPttTalking(context)
        changeTalkMode(TalkMode.Ptt(false))
    }

    /**
     * Routes through setTalkServiceState(DisConnected), so the UI, the repeating sounds and
     * onlineState reset the same way as on a service disconnect.
     */
    fun offline() {
        setTalkServiceState(TalkServiceState.DisConnected)
    }

    /**
     * Requests the opposite of the room's current recording flag, then re-reads the room so the UI
     * shows the server's value.
     */
    fun toggleRecording() {
        room.get()?.let { room ->
            bonxRepository.recording(room.id, !room.isRecording)
                .andThen(bonxRepository.room(room.id))
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({ newRoom ->
                    reloadRoom(newRoom)
                }, { error ->
                    onErrorCommand.postValue(error)
                }).addTo(disposable)
        }
    }

    /**
     * Returns the request unsubscribed; the caller chooses the threading and subscribes.
     */
    fun loadBannerSettings(): Single<BannerSettings> {
        return bonxRepository.loadBannerSettings()
    }

    /**
     * Reads the settings twice, once for the log line and once for the return value. A null result
     * makes setHeadsetType hide the banner for no headset or other types.
     */
    fun getBannerSettings(): BannerSettings? {
        Timber.v("Get BannerSettings " + bonxRepository.getBannerSettings())
        return bonxRepository.getBannerSettings()
    }

    fun isTalkServiceForeground(): Boolean {
        return talkServiceStatusChecker.isTalkServiceForeground(context)
    }

    //endregion

    //region private val

    private enum class OnlineState {
        /**
         * ONLINE and OFFLINE each return the other from signal(). setTalkServiceState calls
         * signal() only after checking the current state, so the result is always the intended
         * target.
         */
        ONLINE {
            override fun signal(): OnlineState {
                return OFFLINE
            }
        },
        OFFLINE {
            override fun signal(): OnlineState {
                return ONLINE
            }
        };

        abstract fun signal(): OnlineState
    }

    /**
     * Records whether this device is in the room. isOnline mirrors it for binding, and
     * syncMyOnlineStatusToRoom copies it into the own member's status.
     */
    private var onlineState = OnlineState.OFFLINE

    /**
     * Seeded from the repository and replaced only in setHeadsetType. It selects how SPP button
     * events are handled and sets the TTS and sound-effect volumes.
     */
    private var headsetType: BonxHeadsetType = headsetRepository.currentHeadset

    /**
     * Seeded from the stored mode; setTalkMode writes it back to talkModeRepository on every
     * change.
     */
    private var talkMode: TalkMode = talkModeRepository.talkMode

    /**
     * Set only inside the SCO start and stop callbacks, so it becomes true only once the start
     * callback has run.
     */
    private var startedBluetoothSCO = false

    /**
     * Starts at construction time, so a low-battery alert soon after creation is held back by the
     * interval check in ttsBatteryLevel.
     */
    private var datePrevBatteryAlert = Jsr310Time.now()

    private val disposable = CompositeDisposable()

    /**
     * Main-looper handler used for the delayed talk stop, the long-press check and posting the
     * not-joined error.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which isBluetoothEnabled treats
     * as disabled.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }

    /**
     * Set when a room fetch fails with a network ApiException. A successful join or a Recovered
     * network state clears it, and while it is true periodic polling skips fetching.
     */
    var isBadConnectionStatus: Boolean = false
        private set

    /**
     * The last headset the server accepted; its serial is compared so the same headset is not
     * registered again.
     */
    private var registeredHeadset: BonxHeadsetType.BonxGrip? = null

    var joinRoomDisposable: Disposable? = null
        private set

    /**
     * True between an SPP press and its release; the delayed long-press check in handleSppPressed
     * reads it.
     */
    private var isSppButtonBeingPressed: Boolean = false

    /**
     * Replaced on every onResume and disposed in onPause; it is also added to disposable.
     */
    var pollingRoomDisposable: Disposable? = null
        private set

    /**
     * Null until the first state is applied. resolveCurrentTalkState uses that null to tell that
     * nothing has been applied yet.
     */
    private var talkServiceState: TalkServiceState? = null

    //endregion

    //region private function

    private fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter?.isEnabled ?: false
    }

    private fun isDeviceConnected(): Boolean {
        // True only when the repository reports the device connected and the adapter is enabled.
        return bluetoothConnectionRepository.isDeviceConnected() && isBluetoothEnabled()
    }

    /**
     * The own member entry in the current room. It is null when there is no user id, no room, or
     * no member with that id.
     */
    private val me: BonxUser?
        get() {
            val myId = tokenRepository.userId ?: return null
            val room = this.room.get() ?: return null
            return room.roomMembers?.find { it.id == myId }
        }

    /**
     * Besides storing the state, OFFLINE unchecks an active PTT button. ONLINE restarts the
     * repeating mute sound if hands-free is muted, because reflectCurrentTalkMode starts it only
     * when already online. The room is then reloaded so the own member's status matches.
     */
    private fun setOnlineState(value: OnlineState) {
        onlineState = value
        when (value) {
            OnlineState.OFFLINE -> {
                isOnline.set(false)
                execLeavingRoomProcess()
            }
            OnlineState.ONLINE -> {
                isOnline.set(true)
                // ミュート中はミュート通知音の繰り返し再生を開始する
                (talkMode as? TalkMode.HandsFree)?.let {
                    if (it.isMute) {
                        repeatedSoundPlayer.start(RepeatedSoundPlayer.Command.MUTE)
                    }
                }
            }
        }

        room.get()?.let { reloadRoom(it) }
    }

    /**
     * Applies UI and audio settings for the given headset, then stores it. With no headset it
     * shows the microphone icon and hides the battery. For BonxGrip, version 1 disables the
     * PTT/hands-free switch and forces hands-free. Other versions enable the switch, and versions
     * 3 and 4 also start Bluetooth SCO if not already started. For BonxGrip the banner shows only
     * when its condition is ALWAYS, and it is left unchanged when there are no settings.
     */
    private fun setHeadsetType(value: BonxHeadsetType) {
        when (value) {
            is BonxHeadsetType.None -> {
                isBannerVisible.set(getBannerSettings() != null)
                batteryIconVisible.set(false)
                deviceIconImageRes.set(R.drawable.device_mic_active)
                isPttToHandsfreeSwitchEnabled.set(true)

                @Suppress("DEPRECATION")
                audioManager.setSpeakerphoneOn(false)
            }
            is BonxHeadsetType.BonxGrip -> {
                val bonx = value
                when (bonx.version) {
                    1 -> {
                        isPttToHandsfreeSwitchEnabled.set(false)
                        val talkMode = this.talkMode
                        if (talkMode !is TalkMode.HandsFree) {
                            changeTalkMode(TalkMode.HandsFree(false))
                        }
                    }
                    else -> {
                        isPttToHandsfreeSwitchEnabled.set(true)
                        when (bonx.version) {
                            3, 4 -> {
                                if (!startedBluetoothSCO) {
                                    startBluetoothSco(context, {
                                        startedBluetoothSCO = true
                                    })
                                }
                            }
                        }
                    }
                }

                val banner = getBannerSettings()
                if (banner != null) {
                    isBannerVisible.set(
                            banner.visible_condition == BannerVisibleCondition.ALWAYS
                    )
                }
                batteryIconVisible.set(true)
                deviceIconImageRes.set(R.drawable.bonx_earphone_active_v2)

                @Suppress("DEPRECATION")
                audioManager.setSpeakerphoneOn(false)
            }
            else -> {
                isBannerVisible.set(getBannerSettings() != null)
            }
        }

        headsetType = value
    }

    /**
     * Maps each service state to binding flags and repeating sounds. Connected turns the room
     * online and ends the reconnect sound. ReConnecting and ReconnectionReady keep the switch on
     * and start the reconnect sound. DisConnected and DisConnecting restore the offline layout,
     * stop all three repeating sounds and turn the room offline. Connecting and null change
     * nothing but are still stored.
     */
    private fun setTalkServiceState(value: TalkServiceState?) {
        when (value) {
            TalkServiceState.Connecting -> {
                // NOP
            }
            TalkServiceState.Connected -> {
                isOfflineMaskVisible.set(false)
                roomSwitchHintText.set(context.getString(R.string.talk_switch_disconnect_caption))
                isRoomSwitchEnabled.set(true)
                isRoomSwitchOn.set(true)
                isPttButtonEnabled.set(true)
                isConnectingStatusTextVisible.set(false)
                isReConnectingStatusTextVisible.set(false)
                isBadConnectionStatusTextVisible.set(false)
                repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.RECONNECTING)

                when (onlineState) {
                    // Only an OFFLINE-to-ONLINE transition runs setOnlineState, so repeated
                    // Connected events do not replay its side effects.
                    OnlineState.OFFLINE -> setOnlineState(onlineState.signal())
                    else -> {}
                }
            }
            TalkServiceState.ReConnecting, TalkServiceState.ReconnectionReady -> {
                isOfflineMaskVisible.set(false)
                isRoomSwitchEnabled.set(true)
                isRoomSwitchOn.set(true)
                isConnectingStatusTextVisible.set(false)
                isReConnectingStatusTextVisible.set(true)
                isBadConnectionStatusTextVisible.set(false)
                repeatedSoundPlayer.start(RepeatedSoundPlayer.Command.RECONNECTING)
            }
            TalkServiceState.DisConnected, TalkServiceState.DisConnecting -> {
                isOfflineMaskVisible.set(true)
                roomSwitchHintText.set(context.getString(R.string.talk_switch_connect_caption))
                isRoomSwitchEnabled.set(true)
                isRoomSwitchOn.set(false)
                // Forces a rebind, so a switch the user just toggled on snaps back even though the
                // stored value was already false.
                isRoomSwitchOn.notifyChange()
                isPttButtonEnabled.set(false)
                isConnectingStatusTextVisible.set(false)
                isReConnectingStatusTextVisible.set(false)
                isBadConnectionStatusTextVisible.set(false)
                repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.MUTE)
                repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.RECONNECTING)
                repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.UNSTABLE_CONNECTION)

                when (onlineState) {
                    // Only an ONLINE state is flipped, so a disconnect while already offline does
                    // not rerun the leaving steps.
                    OnlineState.ONLINE -> setOnlineState(onlineState.signal())
                    else -> {}
                }
            }
            else -> {}
        }
        talkServiceState = value
    }

    /**
     * Every mode change passes through here. The controller and layout are updated from the new
     * mode first, and then the mode is persisted.
     */
    private fun setTalkMode(value: TalkMode) {
        talkMode = value
        reflectCurrentTalkMode(talkMode)
        talkModeRepository.update(talkMode)
    }

    /**
     * Applies the stored talk mode to the controller and layout before subscribing, so the first
     * UI matches the persisted mode.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Suppress("unused")
    fun onCreate() {
        reflectCurrentTalkMode()
        start()
    }

    /**
     * Recovers a missing service state, asks the controller to read the headset again, restarts
     * room polling and fetches the room once right away.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Suppress("unused")
    fun onResume() {
        resolveCurrentTalkState()
        talkController.readHeadsetStatus(context)
        monitorPeriodicRoomUpdateInterval()
        fetchRoom()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Suppress("unused")
    fun onPause() {
        // SCO is stopped on pause only when the service is not Connected; an active talk keeps it
        // running. The flag is cleared in the stop callback.
        if (startedBluetoothSCO && talkServiceState != TalkServiceState.Connected) {
            stopBluetoothSco(context, { startedBluetoothSCO = false })
        }
        pollingRoomDisposable?.dispose()
    }

    /**
     * Subscribes to each repository stream once per onCreate, then registers the current headset
     * if it has not been registered yet.
     */
    private fun start() {
        monitorTalkServiceStatus()
        monitorBluetoothConnectionState()
        monitorDeviceConnection()
        monitorSppButton()
        monitorHeadsetStatus()
        monitorHeadsetFirmwareInfo()
        monitorHeadsetDeviceType()
        monitorBatteryLevel()
        monitorRoomStatus()
        monitorRoomMemberStatus()
        monitorCallViaForbiddenDevice()
        monitorMemberJoinStatus()
        monitorOthersConnectEvent()
        monitorOthersDisconnectEvent()
        monitorMyNetworkEvent()
        monitorOtherNetworkEvent()
        monitorUtteranceMyself()
        monitorUtteranceOthers()
        monitorVadParamsUpdateByTalkSetting()
        monitorVadParamsTweaks()
        monitorPhoneState()

        getRequireRegisterHeadsetOrNull()?.let {
            registerHeadset(it)
        }
    }

    /**
     * Hands-free applies mute to the controller and to the repeating mute sound, which starts only
     * while online, and shows the mute button. Ptt only sets the PTT button's checked state from
     * isPttOn, then hides and unchecks the mute button; it does not call the controller.
     */
    private fun reflectCurrentTalkMode(
            talkMode: TalkMode = this.talkMode) {
        when (talkMode) {
            is TalkMode.HandsFree -> {
                val isMute = talkMode.isMute
                when {
                    !isMute -> {
                        // MUTE OFF
                        talkController.stopMute(context)
                        repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.MUTE)
                        // データを更新する
                        isMuteButtonChecked.set(false)
                    }
                    isMute -> {
                        // MUTE ON
                        talkController.startMute(context)
                        if (isOnline.get()) {
                            repeatedSoundPlayer.start(RepeatedSoundPlayer.Command.MUTE)
                        }
                        // データを更新する
                        isMuteButtonChecked.set(true)
                    }
                }

                // レイアウトのフラグをハンズフリーに変更する
                isMuteButtonVisible.set(true)
                isPttButtonVisible.set(false)
                isPttToHandsfreeSwitchChecked.set(true)
            }
            is TalkMode.Ptt -> {
                val pttOn = talkMode.isPttOn

                when {
                    !pttOn -> {
                        isPttButtonChecked.set(false)
                    }
                    pttOn -> {
                        isPttButtonChecked.set(true)
                    }
                }

                // レイアウトのフラグをPTTに変更する
                isMuteButtonChecked.set(false)
                isMuteButtonVisible.set(false)
                isPttButtonVisible.set(true)
                isPttToHandsfreeSwitchChecked.set(false)
            }
            else -> {}
        }
    }

    /**
     * Each tick fetches the room only when a room id exists, this device is offline and no network
     * failure is pending. While online, room updates come from the room-status and member-status
     * streams instead.
     */
    private fun monitorPeriodicRoomUpdateInterval() {
        pollingRoomDisposable = talkServiceRepository
            .monitorPeriodicRoomUpdateInterval()
            .subscribeOn(scheduler.computation())
            .observeOn(scheduler.ui())
            .subscribe {
                if (roomRepository.lastJoinedRoomId == null) return@subscribe
                // オフライン時かつ通信不良でない場合のみルームを取得する
                if (isOnline.get()) return@subscribe
                if (isBadConnectionStatus) return@subscribe
                fetchRoom()
            }.addTo(disposable)
    }

    /**
     * Runs only before any state has been applied. If the talk service is already in the
     * foreground, the screen is set to Connected, which also flips onlineState to ONLINE.
     */
    private fun resolveCurrentTalkState() {
        if (talkServiceState == null) {
            if (isTalkServiceForeground()) {
                setTalkServiceState(TalkServiceState.Connected)
            }
        }
    }

    /**
     * The enter-room sound plays only on the ReConnecting→Connected and Connecting→Connected
     * transitions, matched with equals against ChangeTalkServiceStatus values. Every event then
     * applies its new status.
     */
    private fun monitorTalkServiceStatus() {
        disposable.add(
            talkServiceRepository
                .monitorTalkServiceStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe { changeTalkServiceStatus ->
                    if (changeTalkServiceStatus
                            == ChangeTalkServiceStatus(
                                TalkServiceState.ReConnecting,
                                TalkServiceState.Connected
                            ) ||
                        changeTalkServiceStatus
                            == ChangeTalkServiceStatus(
                                TalkServiceState.Connecting,
                                TalkServiceState.Connected
                            )
                    ) {
                        // ルーム入室SE発火
                        playSound(R.raw.se_enter_room)
                    }
                    setTalkServiceState(changeTalkServiceStatus.status)
                })
    }

    /**
     * When the Bluetooth link reports both profiles or HSP but isDeviceConnected is false, SPP is
     * started; other states are ignored. Errors go to onErrorCommand, and completion does nothing.
     */
    private fun monitorBluetoothConnectionState() {
        disposable.add(
            bluetoothConnectionRepository
                .checkConnectionState(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe(
                    { connectionState ->
                        when (connectionState) {
                            BluetoothConnectionRepository.BluetoothConnectionState
                                .CONNECTION_STATE_BOTH,
                            BluetoothConnectionRepository.BluetoothConnectionState
                                .CONNECTION_STATE_HSP -> {
                                if (!isDeviceConnected()) {
                                    // デバイス未接続ならSPP接続を開始する
                                    talkController.startSpp(context)
                                }
                            }
                            else -> {}
                        }
                    },
                    { onErrorCommand.postValue(it) },
                    {}
                )
        )
    }

    /**
     * Button events are dispatched by headset version. Version 3 handles standby and single click;
     * versions 1, 2 and 4 handle press, release, middle click and standby. Other versions and
     * non-BonxGrip headsets ignore all events.
     */
    private fun monitorSppButton() {
        disposable.add(talkServiceRepository
            .monitorSppButton(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe { event ->
                Timber.d("SppEvent:($event)")
                when (val headsetType = headsetType) {
                    is BonxHeadsetType.BonxGrip -> {
                        val bonx = headsetType
                        when (bonx.version) {
                            3 -> {
                                when (event) {
                                    SppButtonEvent.SPP_ENTER_STANDBY -> handleEnterStandbyMode()
                                    SppButtonEvent.SPP_EXIT_STANDBY -> handleExitStandbyMode()
                                    SppButtonEvent.SPP_CLICK -> handleSppClick4Mini()
                                    else -> {}
                                }
                            }
                            1, 2, 4 -> {
                                when (event) {
                                    SppButtonEvent.SPP_PRESS -> handleSppPressed()
                                    SppButtonEvent.SPP_RELEASE -> handleSppReleased()
                                    SppButtonEvent.SPP_MIDDLE_CLICK -> handleSppMiddleClick()
                                    SppButtonEvent.SPP_ENTER_STANDBY -> handleEnterStandbyMode()
                                    SppButtonEvent.SPP_EXIT_STANDBY -> handleExitStandbyMode()
                                    else -> {}
                                }
                            }
                        }
                    }
                    else -> {}
                }
            })
    }

    /**
     * In hands-free, a press schedules a check after MUTE_DETECT_SPP_PRESS_MILLISEC. If the button
     * is still held then, the mute-off or mute-on sound plays according to the mode captured at
     * press time; the mode itself is not changed here. In Ptt, a press starts talking when PTT is
     * enabled and not already on.
     */
    private fun handleSppPressed() {
        isSppButtonBeingPressed = true
        val talkMode = this.talkMode
        when (talkMode) {
            is TalkMode.HandsFree -> {
                handler.postDelayed({
                    if (isSppButtonBeingPressed) {
                        val isMute = talkMode.isMute
                        when {
                            isMute -> {
                                playSound(R.raw.se_mic_mute_off)
                            }
                            !isMute -> {
                                playSound(R.raw.se_mic_mute_on)
                            }
                        }
                    }
                }, MUTE_DETECT_SPP_PRESS_MILLISEC)
            }
            is TalkMode.Ptt -> {
                if (isPttButtonEnabled.get() && !talkMode.isPttOn) {
                    startPttTalk()
                }
            }
            else -> {}
        }
    }

    /**
     * Clears the held flag so the pending long-press check plays nothing, and ends PTT silently if
     * it was on.
     */
    private fun handleSppReleased() {
        isSppButtonBeingPressed = false
        val talkMode = this.talkMode
        if (talkMode is TalkMode.Ptt) {
            if (talkMode.isPttOn) {
                endPttTalk()
            }
        }
    }

    /**
     * In hands-free, a middle click toggles mute with an announcement but no sound effect; in Ptt
     * it does nothing.
     */
    private fun handleSppMiddleClick() {
        val talkMode = this.talkMode
        if (talkMode is TalkMode.HandsFree) {
            if (talkMode.isMute) {
                talkTTS(R.string.tts_mute_off)
                changeTalkMode(TalkMode.HandsFree(false))
            } else {
                talkTTS(R.string.tts_mute_on)
                changeTalkMode(TalkMode.HandsFree(true))
            }
        }
    }

    /**
     * Standby entry and exit only fire one-shot commands for the view.
     */
    private fun handleEnterStandbyMode() {
        enterStandbyModeCommand.call()
    }

    private fun handleExitStandbyMode() {
        exitStandbyModeCommand.call()
    }

    /**
     * Switches hands-free to PTT, or PTT to hands-free, through the public switch methods.
     */
    private fun togglePTTHF() {
        Timber.v("toggle PTT/HF")
        val talkMode = this.talkMode
        if (talkMode is TalkMode.HandsFree) {
            switchToPtt()
        } else if (talkMode is TalkMode.Ptt) {
            switchToHandsfree()
        }
    }

    /**
     * Handles a single click for version 3 headsets. In hands-free it toggles mute; in Ptt it ends
     * talking with the out sound, or starts talking when enabled.
     */
    private fun handleSppClick4Mini() {
        Timber.v(" ")
        val talkMode = this.talkMode
        if (talkMode is TalkMode.HandsFree) {
            toggleMute()
        } else if (talkMode is TalkMode.Ptt) {
            if (talkMode.isPttOn) {
                endPttTalk(true)
            } else {
                if (isPttButtonEnabled.get()) {
                    startPttTalk()
                }
            }
        }
    }

    /**
     * Every device event re-applies the current headset. On connect it also registers the headset
     * when its serial differs from the last registered one. setValue works here because results
     * arrive on the UI scheduler.
     */
    private fun monitorDeviceConnection() {
        disposable.add(
            bluetoothConnectionRepository
                .checkDeviceConnection(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe(
                    { deviceState ->
                        setHeadsetType(headsetRepository.currentHeadset)
                        Timber.i("deviceConnection ${deviceState.isConnected}")
                        if (deviceState.isConnected) {
                            getRequireRegisterHeadsetOrNull()?.let(::registerHeadset)
                        }
                    },
                    { onErrorCommand.setValue(it) }
                )
        )
    }

    /**
     * The controller starts headset monitoring before the subscription, and each status event
     * re-applies the current headset from the repository.
     */
    private fun monitorHeadsetStatus() {
        talkController.startMonitorHeadset(context)

        disposable.add(
            talkServiceRepository
                .monitorHeadsetStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    setHeadsetType(headsetRepository.currentHeadset)
                }, {
                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * When firmware info arrives, the headset is re-applied and VadParamsUtil.currentVadParams()
     * is pushed to the controller, the same as for device-type changes.
     */
    private fun monitorHeadsetFirmwareInfo() {
        talkServiceRepository
            .monitorHeadsetFirmwareInfo(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({
                setHeadsetType(headsetRepository.currentHeadset)
                val vadParams = VadParamsUtil.currentVadParams()
                talkController.updateVadParams(context, vadParams)
            }, {
                onErrorCommand.postValue(it)
            })
            .addTo(disposable)
    }

    private fun monitorHeadsetDeviceType() {
        talkServiceRepository
            .monitorHeadsetDeviceType(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({
                setHeadsetType(headsetRepository.currentHeadset)
                val vadParams = VadParamsUtil.currentVadParams()
                talkController.updateVadParams(context, vadParams)
            }, {
                onErrorCommand.postValue(it)
            })
            .addTo(disposable)
    }

    /**
     * Maps the level to five icons at cut-offs 88, 63, 38 and 13; for example, 50 gives the 50%
     * icon and 12 the 0% icon. Only the exact levels 5, 10, 20 and 30 trigger the spoken alert, so
     * a drop from 31 to 19 announces nothing.
     */
    private fun handleBatteryLevelChanged(batteryLevel: Int) {
        if (batteryLevel >= 88) {
            batteryIconImageRes.set(R.drawable.battery_100percent)
        } else if (batteryLevel >= 63) {
            batteryIconImageRes.set(R.drawable.battery_75percent)
        } else if (batteryLevel >= 38) {
            batteryIconImageRes.set(R.drawable.battery_50percent)
        } else if (batteryLevel >= 13) {
            batteryIconImageRes.set(R.drawable.battery_25percent)
        } else {
            batteryIconImageRes.set(R.drawable.battery_0percent)
        }

        when (batteryLevel) {
            5, 10, 20, 30 -> {
                ttsBatteryLevel(batteryLevel)
            }
        }
    }

    private fun monitorBatteryLevel() {
        disposable.add(talkServiceRepository
            .monitorBatteryLevel(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({
                handleBatteryLevelChanged(it)
            }, {
                onErrorCommand.postValue(it)
            })
        )
    }

    /**
     * Any room-status event triggers a full room fetch.
     */
    private fun monitorRoomStatus() {
        disposable.add(
            talkServiceRepository
                .monitorRoomStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    fetchRoom()
                }, {

                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * Writes the own online state into the member list, updates the name and republishes the room.
     * notifyChange is needed because the same room object is often passed back after in-place
     * member edits, and set ignores an unchanged reference.
     */
    private fun reloadRoom(room: Room) {
        syncMyOnlineStatusToRoom(room)
        roomName.set(room.getName(context))
        this.room.set(room)
        this.room.notifyChange()
    }

    /**
     * Mutates the own member's status in place; a room without members, or without this user, is
     * left as is.
     */
    private fun syncMyOnlineStatusToRoom(room: Room) {
        val myId = tokenRepository.userId
        room.roomMembers?.find {
            it.id == myId
        }?.also {
            val status = when (onlineState) {
                OnlineState.OFFLINE -> UserStatus.DISCONNECTED
                OnlineState.ONLINE -> UserStatus.CONNECTED
            }
            it.status = status
            return
        }
    }

    /**
     * Fetch failures are not reported; a network ApiException only sets isBadConnectionStatus.
     * Without a stored room id, the not-joined command is posted to the main looper instead of
     * being fired inline.
     */
    private fun fetchRoom() {
        roomRepository.lastJoinedRoomId?.let { roomId ->
            disposable.add(bonxRepository.room(roomId)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({ room ->
                    reloadRoom(room)
                }, { error ->
                    if (error is ApiException &&
                            error.exceptionType == ApiException.ApiExceptionType.NETWORK) {
                        isBadConnectionStatus = true
                    }
                })
            )
        } ?: run {
            handler.post {
                notJoinedRoomErrorCommand.call()
            }
        }
    }

    /**
     * Any member-status event refetches the whole room.
     */
    private fun monitorRoomMemberStatus() {
        disposable.add(
            talkServiceRepository
                .monitorRoomMemberStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    fetchRoom()
                }, {

                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * A call through a forbidden device stops the talk and reports the unsupported device after
     * the delayed stop. If already offline, stopTalk returns early and no report fires.
     */
    private fun monitorCallViaForbiddenDevice() {
        disposable.add(
            talkServiceRepository
                .monitorCallViaForbiddenDevice(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    handleForbiddenDeviceCallFound()
                }, {
                    onErrorCommand.postValue(it)
                })
        )
    }

    private fun handleForbiddenDeviceCallFound() {
        stopTalk {
            foundUnSupportedDeviceErrorCommand.call()
        }
    }

    /**
     * Join-status events mark the member connected without sound or TTS, unlike the connect events
     * below.
     */
    private fun monitorMemberJoinStatus() {
        disposable.add(
            talkServiceRepository
                .monitorMemberJoinStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    handleMemberConnectionStatusChanged(it, isConnected = true, shouldAnnounce = false)
                }, {
                    onErrorCommand.postValue(it)
                })
        )
    }

    private fun monitorOthersConnectEvent() {
        disposable.add(
            talkServiceRepository
                .monitorOthersConnectEvent(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    handleMemberConnectionStatusChanged(it, isConnected = true)
                }, {

                    onErrorCommand.postValue(it)
                })
        )
    }

    private fun monitorOthersDisconnectEvent() {
        disposable.add(
            talkServiceRepository
                .monitorOthersDisconnectEvent(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    handleMemberConnectionStatusChanged(it, isConnected = false)
                }, {

                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * A member missing from the local list triggers a room re-read first, and the status is
     * applied to the fresh room. Known members are updated in place. Nothing happens until a room
     * with a member list has loaded.
     */
    private fun handleMemberConnectionStatusChanged(
        userId: Long,
        isConnected: Boolean,
        shouldAnnounce: Boolean = true
    ) {
        val room = room.get() ?: return
        val roomMembers = room.roomMembers ?: return

        if (userId !in roomMembers.map { it.id }) {
            disposable.add(bonxRepository
                .room(room.id)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({ newRoom ->
                    syncMemberConnectionStatusToRoom(newRoom, userId, isConnected, shouldAnnounce)
                    reloadRoom(newRoom)
                }, { error ->
                    onErrorCommand.postValue(error)
                })
            )
        } else {
            syncMemberConnectionStatusToRoom(room, userId, isConnected, shouldAnnounce)
            reloadRoom(room)
        }
    }

    /**
     * Example: a member leaving is set DISCONNECTED, the leave sound plays, and the leave template
     * is spoken with that member's nickname filled in. A join only speaks the join template. With
     * shouldAnnounce false, only the status changes.
     */
    private fun syncMemberConnectionStatusToRoom(
        room: Room,
        userId: Long,
        isConnected: Boolean,
        shouldAnnounce: Boolean = true
    ) {
        val roomMembers = room.roomMembers ?: return
        val roomMember = roomMembers.find { it.id == userId } ?: return

        roomMember.status =
            if (isConnected) UserStatus.CONNECTED
            else UserStatus.DISCONNECTED

        Timber.d(
            "Change ${roomMember.nickname}'s connection status to ${roomMember.isConnected()}"
        )

        // 通知しない場合は退出と入室の音声を再生しない
        if (!shouldAnnounce) return

        if (!isConnected) {
            playSound(R.raw.se_someone_left)

            val ttsMessageTemplate = context.getString(R.string.tts_room_user_leave)
            val ttsMessage = String.format(ttsMessageTemplate, roomMember.nickname)
            talkTTS(ttsMessage)
        } else if (isConnected) {
            val ttsMessageTemplate = context.getString(R.string.tts_room_user_join)
            val ttsMessage = String.format(ttsMessageTemplate, roomMember.nickname)
            talkTTS(ttsMessage)
        }
    }

    private fun monitorMyNetworkEvent() {
        disposable.add(
            talkServiceRepository
                .monitorMyNetworkStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    handleMyNetworkStatusChanged(it)
                }, {
                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * Bad starts the repeating unstable-connection sound and shows the bad-connection text.
     * Recovered also clears isBadConnectionStatus so polling may fetch again, plays a sound and
     * hides the text. Other states are ignored.
     */
    private fun handleMyNetworkStatusChanged(state: NetworkState) {
        when (state) {
            NetworkState.Bad -> {
                repeatedSoundPlayer.start(RepeatedSoundPlayer.Command.UNSTABLE_CONNECTION)
                val ttsMessage = context.getString(R.string.tts_status_poor_network)
                talkTTS(ttsMessage)
                isBadConnectionStatusTextVisible.set(true)
            }
            NetworkState.Recovered -> {
                isBadConnectionStatus = false
                repeatedSoundPlayer.stop(RepeatedSoundPlayer.Command.UNSTABLE_CONNECTION)
                playSound(R.raw.se_network_recovered)
                val ttsMessage = context.getString(R.string.tts_status_poor_network_recovered)
                talkTTS(ttsMessage)
                isBadConnectionStatusTextVisible.set(false)
            }
            else -> {}
        }
    }

    /**
     * Each event is a pair of state and member id; ids not in the current room are ignored.
     */
    private fun monitorOtherNetworkEvent() {
        disposable.add(
            talkServiceRepository
                .monitorOtherNetworkStatus(context)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    val (state, memberId) = it
                    val room = room.get() ?: return@subscribe
                    val roomMember = room.roomMembers?.find {
                        it.id == memberId
                    } ?: return@subscribe
                    handleMemberNetworkStatusChange(roomMember, state)
                }, {
                    onErrorCommand.postValue(it)
                })
        )
    }

    /**
     * Announces the member's nickname for Bad and Recovered only; no sound or flag changes.
     */
    private fun handleMemberNetworkStatusChange(roomMember: BonxUser, state: NetworkState) {
        when (state) {
            NetworkState.Bad -> {
                val ttsMessageTemplate = context.getString(R.string.tts_status_user_poor_network)
                val ttsMessage = String.format(ttsMessageTemplate, roomMember.nickname)
                talkTTS(ttsMessage)
            }
            NetworkState.Recovered -> {
                val ttsMessageTemplate =
                        context.getString(R.string.tts_status_user_poor_network_recovered)
                val ttsMessage = String.format(ttsMessageTemplate, roomMember.nickname)
                talkTTS(ttsMessage)
            }
            else -> {}
        }
    }

    /**
     * Own utterances are reported under the stored user id and are dropped when no id is stored.
     */
    private fun monitorUtteranceMyself() {
        disposable.add(talkServiceRepository
            .monitorUtteranceMyself(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe {
                val userId = tokenRepository.userId ?: return@subscribe
                handleUtterance(userId)
            }
        )
    }

    private fun monitorUtteranceOthers() {
        disposable.add(talkServiceRepository
            .monitorUtteranceOthers(context)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe {
                handleUtterance(it)
            }
        )
    }

    /**
     * notifyChange makes each utterance notify observers, even when the same user speaks again.
     */
    private fun handleUtterance(userId: Long) {
        this.talkingUser.set(userId)
        this.talkingUser.notifyChange()
    }

    /**
     * Each alert restarts the interval. For example, levels 10 and then 5 within the interval
     * announce only 10.
     */
    private fun ttsBatteryLevel(batteryLebel: Int) {
        val now = Jsr310Time.now()

        // 前回の通知から1分以上経過している場合のみ通知する
        if (now - datePrevBatteryAlert >= 60000L) {
            playSound(R.raw.se_low_battery)

            val messageTemplate = context.getString(R.string.tts_bonx_low_battery_old)
            val message = String.format(messageTemplate, batteryLebel)
            talkTTS(message)

            datePrevBatteryAlert = now
        }
    }

    /**
     * Settings published on TalkSettingRepository.vadParamsSubject replace the local vadParams and
     * force a notify.
     */
    private fun monitorVadParamsUpdateByTalkSetting() {
        TalkSettingRepository
            .vadParamsSubject
            .subscribe {
                vadParams.set(it)
                vadParams.notifyChange()
            }
            .addTo(disposable)
    }

    /**
     * canVadParamsUpdate is true when any tweak value differs from vadParams, and it is recomputed
     * only when a subject emits. Example: while vadParams is still null every comparison is false,
     * so the first emission of the 0.0 defaults already sets it true.
     */
    private fun monitorVadParamsTweaks() {
        Observable.combineLatest(
                e0ChangedSubject, e1ChangedSubject,
                lambda0ChangedSubject, lambda1ChangedSubject,
                k0ChangedSubject, k1ChangedSubject, par0ChangedSubject,
                Function7<Double, Double, Double, Double, Double, Double, Double, Boolean> {
                    e0, e1, lambda0, lambda1, k0, k1, par0 ->
                    val vadParams = this.vadParams.get()
                    !(e0 == vadParams?.e0 &&
                            e1 == vadParams?.e1 &&
                            lambda0 == vadParams?.lambda0 &&
                            lambda1 == vadParams?.lambda1 &&
                            k0 == vadParams?.k0 &&
                            k1 == vadParams?.k1 &&
                            par0 == vadParams?.par0)
                })
                .subscribe { canVadParamsUpdate.set(it) }
                .addTo(disposable)
    }

    /**
     * Both overloads speak at a volume derived from the current headset type, as playSound does
     * for effects.
     */
    private fun talkTTS(messageId: Int) {
        val message = context.getString(messageId)
        talkTTS(message)
    }

    private fun talkTTS(message: String) {
        ttsController.talkTTS(message, calcTtsVolume(headsetType))
    }

    private fun playSound(soundId: Int) {
        soundPlayer.playSound(soundId, calcSoundEffectVolume(headsetType))
    }

    /**
     * OffHook while the room switch is on marks the stop as phone-caused and stops the talk. Idle
     * while the switch is off restarts the talk only if that mark is still set. Other combinations
     * do nothing, and errors are only logged.
     */
    private fun monitorPhoneState(): Disposable {
        return talkServiceRepository
                .monitorPhoneState(context)
                .subscribe({
                    when {
                        it.status == PhoneState.OffHook && isRoomSwitchOn.get() -> {
                            isStoppingTalkByOffHook.set(true)
                            stopTalk()
                            Timber.d(" PhoneState.OffHook && isRoomSwitchOn.get()")
                        }
                        it.status == PhoneState.Idle &&
                                !isRoomSwitchOn.get() &&
                                isStoppingTalkByOffHook.get() -> {
                            startTalk()
                            Timber.d("PhoneState.Idle && !isRoomSwitchOn.get() " +
                                    "&& isStoppingTalkByOffHook.get()")
                        }
                    }
                }, {
                    Timber.e(it)
                })
                .addTo(disposable)
    }

    /**
     * Returns the current BonxGrip only when its serial differs from the last registered one, and
     * null for any other headset type.
     */
    private fun getRequireRegisterHeadsetOrNull(): BonxHeadsetType.BonxGrip? {
        val headsetType = headsetType
        if (headsetType !is BonxHeadsetType.BonxGrip) return null
        val registeredHeadset = registeredHeadset
        if (registeredHeadset != null && registeredHeadset.serial == headsetType.serial) return null
        return headsetType
    }

    /**
     * Sends the model, short serial and firmware version. registeredHeadset is set only on
     * success, so a failed attempt is retried on the next connect event or onCreate; failures are
     * only logged.
     */
    private fun registerHeadset(bonx: BonxHeadsetType.BonxGrip) {
        Timber.v(bonx.toString())
        disposable.add(bonxRepository
            .registerHeadset(bonx.modelName, bonx.shortSerial, bonx.firmInfo?.version)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({
                Timber.i("success <registerHeadset> $bonx")
                registeredHeadset = bonx
            }, {
                Timber.e(it)
            })
        )
    }

    /**
     * Clears only the PTT button's checked flag; the stored Ptt(true) mode is left unchanged.
     */
    private fun execLeavingRoomProcess() {
        val talkMode = this.talkMode
        if (talkMode is TalkMode.Ptt && talkMode.isPttOn) {
            isPttButtonChecked.set(false)
        }
    }

    //endregion

    companion object {
        const val TAG = "TalkRoomViewModel"

        /**
         * Hold time in ms before a hands-free press plays the mute sound.
         */
        private const val MUTE_DETECT_SPP_PRESS_MILLISEC = 850L

        /**
         * Delay in ms between the leave sound and stopping the talk.
         */
        private const val TALK_END_DELAY = 500L

        private const val ROOM_UPDATE_FOR_OFFLINE_MS = 5000L
    }
}
