/*
 * Turns in-app local broadcasts, one system connectivity broadcast and telephony call-state
 * callbacks into RxJava streams, plus a fixed-period timer and a helper that speaks a string
 * resource by TTS. Each monitor method returns a cold Observable or Completable: subscribing
 * registers a fresh receiver with its emitter, and disposing or terminating the stream runs the
 * cancellable that unregisters it. Every local-broadcast registration goes through one
 * LocalBroadcastManager cached on the object. The media-button monitor also stores the
 * AudioManager and component it registered, so that its cancel step can undo that registration.
 */
package co.jalterel.repository

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.annotation.StringRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jalterel.C
import co.jalterel.audio.calcTtsVolume
import co.jalterel.audio.TtsController
import co.jalterel.core.HeadsetStatus
import co.jalterel.utils.RemoteControlReceiver

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton, so the cached manager and the media-button fields are shared by every
 * caller and every subscription.
 */
object TalkServiceRepository {

    /**
     * Filled on first use by getLocalBroadcastManager and reused afterwards, whichever Context
     * later callers pass.
     */
    private var lbm: LocalBroadcastManager? = null
    /**
     * Written by monitorMediaButtonEvent on subscribe and read by its cancel step; a later
     * subscription overwrites the value from an earlier one.
     */
    private var audioManager: AudioManager? = null
    /**
     * Component passed to registerMediaButtonEventReceiver; the cancel step hands the same value
     * back to unregister it.
     */
    private var remoteControlComponent: ComponentName? = null
    /**
     * Starts as Idle and is visible within the module; nothing in this object writes it.
     */
    internal var currentPhoneState: PhoneState = PhoneState.Idle

    /**
     * Returns the cached manager if there is one; otherwise it fetches the instance for this
     * Context, stores it in lbm through apply, and returns it.
     */
    private fun Context.getLocalBroadcastManager() = lbm
        ?: LocalBroadcastManager.getInstance(this).apply { lbm = this }

    /**
     * 自分が発言した
     */
    fun monitorUtteranceMyself(context: Context): Observable<Double> =
        Observable.create<Double> { emitter ->

            val receiver = UtteranceMyselfReceiver(emitter)
            // Registration runs once per subscriber, so two subscribers each get their own
            // receiver and each receives every broadcast.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_utterance_myself"))

            // Runs on dispose, completion or error; without it the receiver would stay registered
            // and keep pushing values to a dead emitter.
            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 自分の発声
     */
    fun monitorMicInputPower(context: Context): Observable<Double> =
        Observable.create<Double> { emitter ->

            val receiver = MicInputPowerReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_mic_input_power"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 他人が発言した
     */
    fun monitorUtteranceOthers(context: Context): Observable<Long> =
        Observable.create<Long> { emitter ->

            val receiver = UtteranceOthersReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_utterance_others"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 接続イベント
     */
    fun monitorConnect(context: Context): Completable =
        Completable.create { emitter ->

            val receiver = ConnectReceiver(emitter)
            // Success and failure actions go to the same receiver, so one subscription observes
            // both outcomes of a connection attempt.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_connection_success")
                    addAction("bonx_notify_connection_failed")
                })

            // A Completable terminates at most once, so a completion or error from the receiver
            // also triggers this unregister.
            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * トークルーム退出イベント
     */
    fun monitorDisConnect(context: Context): Completable =
        Completable.create { emitter ->

            val receiver = DisConnectReceiver(emitter)
            // Only the completion action is filtered; error and failure broadcasts do not reach
            // this receiver.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_complete")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 接続中：true、未接続：false
     */
    fun monitorTalkState(context: Context): Observable<Boolean> =
        Observable.create<Boolean> { emitter ->

            val receiver = TalkStateReceiver(emitter)
            // Four actions feed one Boolean stream; per the doc comment above, true means
            // connected and false means not connected.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_connection_success")
                    addAction("bonx_notify_complete")
                    addAction("bonx_notify_error")
                    addAction("bonx_notify_connection_failed")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * XB-1 ファームウェア参照のバージョンを取得する
     */
    fun monitorHeadsetFirmwareInfo(context: Context): Observable<String> =
        Observable.create<String> { emitter ->

            val receiver = HeadsetFirmwareInfoReceiver(emitter)
            // Filtered on the firmware-version action only; the receiver gets the emitter and
            // decides what string to emit.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_firm_version")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * XB-1からデバイスの型を取得する
     */
    fun monitorHeadsetDeviceType(context: Context): Observable<String> =
        Observable.create<String> { emitter ->

            val receiver = HeadsetDeviceTypeReceiver(emitter)
            // Filtered on the device-type action only, emitted as a String.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_device_type")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 外部ボタンのイベントを監視する
     */
    fun monitorSppButton(context: Context): Observable<SppButtonEvent> =
        Observable.create<SppButtonEvent> { emitter ->

            val receiver = SppButtonReceiver(emitter)
            // All eight button and standby actions go to one receiver, which maps each intent to
            // an SppButtonEvent on a single stream.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_press")
                    addAction("bonx_notify_release")
                    addAction("bonx_notify_click")
                    addAction("bonx_notify_long_click")
                    addAction("bonx_notify_middle_click")
                    addAction("bonx_notify_double_click")
                    addAction("bonx_notify_enter_standby_mode")
                    addAction("bonx_notify_exit_standby_mode")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Emits HeadsetStatus values built by the receiver from the current-headset-status broadcast.
     */
    fun monitorHeadsetStatus(context: Context): Observable<HeadsetStatus> =
        Observable.create<HeadsetStatus> { emitter ->

            val receiver = HeadsetStatusReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_current_headset_status"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Headset battery level as an Int, taken from the battery-level broadcast.
     */
    fun monitorBatteryLevel(context: Context): Observable<Int> =
        Observable.create<Int> { emitter ->

            val receiver = BatteryLevelReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_battery_level"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Despite the general name, the filter only matches the low-phone-battery action, so nothing
     * is emitted for other battery changes.
     */
    fun monitorPhoneBatteryLevel(context: Context): Observable<Int> =
        Observable.create<Int> { emitter ->

            val receiver = PhoneBatteryLevelReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_phone_battery_level_low"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Defaults to C.ROOM_UPDATE_INTERVAL_MILLISEC milliseconds; Observable.interval first ticks
     * after one full period, not at subscribe time.
     */
    fun monitorPeriodicRoomUpdateInterval(
        period: Long = C.ROOM_UPDATE_INTERVAL_MILLISEC,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS
    ): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            emitter.setDisposable(
                Observable.interval(period, timeUnit)
                    .subscribe(PeriodicRoomUpdateFunction(emitter))
            )
        }

    /**
     * Emits Unit for each room-status change command; the stream carries a signal only, with no
     * payload.
     */
    fun monitorRoomStatus(
        context: Context
    ): Observable<Unit> =
        Observable.create<Unit> { emitter ->

            val receiver = RoomStatusReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_command_notify_change_room_status"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Same signal-only pattern as monitorRoomStatus, for member-status change commands.
     */
    fun monitorRoomMemberStatus(
        context: Context
    ): Observable<Unit> =
        Observable.create<Unit> { emitter ->

            val receiver = RoomMemberStatusReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_command_notify_change_member_status"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Long values for other members connecting; the receiver decides which intent extra becomes
     * the Long.
     */
    fun monitorOthersConnectEvent(
        context: Context
    ): Observable<Long> =
        Observable.create<Long> { emitter ->

            val receiver = OthersConnectEventReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_connect_others"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Counterpart of monitorOthersConnectEvent for disconnects.
     */
    fun monitorOthersDisconnectEvent(
        context: Context
    ): Observable<Long> =
        Observable.create<Long> { emitter ->

            val receiver = OthersDisconnectEventReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("bonx_notify_disconnect_others"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Receiver turns the talk-service status broadcast into ChangeTalkServiceStatus values.
     */
    fun monitorTalkServiceStatus(context: Context): Observable<ChangeTalkServiceStatus> =
        Observable.create<ChangeTalkServiceStatus> { emitter ->

            val receiver = TalkServiceStatusReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * ネットワーク全体の状態を監視する
     */
    fun monitorNetworkStatus(context: Context): Observable<NetworkState> =
        Observable.create<NetworkState> { emitter ->
            val receiver = NetworkStatusReceiver(emitter)
            // Registered on the Context itself rather than the local manager, because connectivity
            // changes come as system broadcasts; unregistering must use that same Context.
            context.registerReceiver(receiver, IntentFilter().apply {
                addAction("android.net.conn.CONNECTIVITY_CHANGE")
            })

            emitter.setCancellable {
                context.unregisterReceiver(receiver)
            }
        }

    /**
     * 自分自身のネットワーク状況を監視
     * 遅延があることを通知する
     */
    fun monitorMyNetworkStatus(context: Context): Observable<NetworkState> =
        Observable.create<NetworkState> { emitter ->
            val receiver = MyNetworkStatusReceiver(emitter)
            // Both the bad and the recovered action go to one receiver, so a subscriber sees
            // degradation and recovery on one NetworkState stream.
            context.getLocalBroadcastManager().registerReceiver(receiver, IntentFilter().apply {
                addAction("bonx_notify_bad_network_myself")
                addAction("bonx_notify_recover_network_myself")
            })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 他人から来た通知を監視して、ネットワーク状況を検知する
     */
    fun monitorOtherNetworkStatus(context: Context): Observable<Pair<NetworkState, Long>> =
        Observable.create<Pair<NetworkState, Long>> { emitter ->
            val receiver = OtherNetworkStatusReceiver(emitter)
            // Same pattern as above for other members; each value pairs a NetworkState with a
            // Long.
            context.getLocalBroadcastManager().registerReceiver(receiver, IntentFilter().apply {
                addAction("bonx_notify_bad_network_others")
                addAction("bonx_notify_recover_network_others")
            })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }
    /**
     * メンバーの入室イベントを監視する
     */
    fun monitorMemberJoinStatus(context: Context): Observable<Long> = Observable.create { emitter ->
        val receiver = MemberJoinStatusReceiver(emitter)
        // Filtered on the member action only, emitted as Long values.
        context.getLocalBroadcastManager().registerReceiver(receiver, IntentFilter().apply {
            addAction("bonx_notify_member")
        })
        emitter.setCancellable {
            context.getLocalBroadcastManager().unregisterReceiver(receiver)
        }
    }

    /**
     * 電話の発着信状態を監視する
     */
    fun monitorPhoneState(context: Context): Observable<ChangePhoneStatus> =
        Observable.create<ChangePhoneStatus> { emitter ->
            val listener = PhoneStateReceiver(emitter)
            // The safe cast yields null when the telephony service is unavailable; then no
            // listener is attached, and the cancel step becomes a no-op through the null-safe
            // call.
            val phoneManager =
                (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.also { manager ->
                    manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                }
            // LISTEN_NONE stops call-state callbacks to this listener, which is how a
            // PhoneStateListener is detached.
            emitter.setCancellable {
                phoneManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
            }
        }

    fun monitorCallViaForbiddenDevice(
        context: Context
    ): Observable<Unit> =
        Observable.create<Unit> { emitter ->

            val receiver = CallViaForbiddenDeviceReceiver(emitter)
            // Signal-only stream raised when a connection from a device that is not allowed is
            // reported.
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("bonx_notify_connect_not_allowed_device")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }


    /**
     * TTS状態の変化を検知する
     */
    fun monitorTTSServiceStatus(context: Context): Observable<String> =
        Observable.create<String> { emitter ->
            val receiver = TtsServiceStatusReceiver(emitter)
            // Emits Strings built by the receiver from the TTS status broadcast.
            context.getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter("ACTION_NOTIFY_TTS_STATUS_CHANGED"))

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Kept as a no-op entry point; media-button registration happens inside
     * monitorMediaButtonEvent.
     */
    fun registerRemoteControlReceiver() {
        // NOTE: do nothing
    }

    /**
     * No-op counterpart; unregistration happens in the cancel step of monitorMediaButtonEvent.
     */
    fun unregisterRemoteControlReceiver() {
        // NOTE: do nothing
    }

    /**
     * メディアボタンのイベントを監視する
     */
    fun monitorMediaButtonEvent(context: Context): Observable<Unit> =
        Observable.create<Unit> { emitter ->

            fun Context.handleMediaButtonReceiver() {
                // The non-null cast throws if the service is missing; Observable.create catches
                // that and routes it to onError, so the local receiver below is never registered.
                audioManager = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also {
                    // Inside with, this is the package name string; the ComponentName points at
                    // RemoteControlReceiver in this app, is stored for later unregistration, and
                    // is then registered with the AudioManager.
                    with(context.packageName) {
                        ComponentName(this, RemoteControlReceiver::class.java.name)
                            .apply { remoteControlComponent = this }
                    }.apply { it.registerMediaButtonEventReceiver(this) }
                }
            }

            // Unregisters only when both stored values are present, so a failed or missing
            // registration leaves nothing to undo.
            fun unregisterMediaButtonReceiver() {
                audioManager?.let { manager ->
                    remoteControlComponent?.let { component ->
                        manager.unregisterMediaButtonEventReceiver(component)
                    }
                }
            }

            // System-level media-button registration comes first; after that, the local receiver
            // gets the mediabutton_pressed actions as Unit signals.
            context.handleMediaButtonReceiver()
            val receiver = MediaButtonReceiver(emitter)
            context
                .getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("mediabutton_pressed")
                })

            // Undoes both registrations in reverse order. Because the fields are shared, it
            // unregisters whatever component was stored last.
            emitter.setCancellable {
                unregisterMediaButtonReceiver()
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * Signal-only stream for the speaker-boost-changed command broadcast.
     */
    fun monitorSpeakerBoostChangeEvent(context: Context): Observable<Unit> =
        Observable.create<Unit> { emitter ->

            val receiver = SpeakerBoostChangeReceiver(emitter);
            // Same register-then-cancel lifecycle as the other local-broadcast monitors.
            context.getLocalBroadcastManager()
                .registerReceiver(receiver, IntentFilter().apply {
                    addAction("ACTION_COMMAND_SPEAKER_BOOST_CHANGED")
                })

            emitter.setCancellable {
                context.getLocalBroadcastManager().unregisterReceiver(receiver)
            }
        }

    /**
     * 文字列リソースのメッセージをTTSで読み上げる
     */
    internal fun talkTTS(context: Context, @StringRes messageId: Int) {
        // calcTtsVolume computes a value from the current headset; run passes it as this, together
        // with the resolved message string, to TtsController.talkTTS.
        calcTtsVolume(HeadsetRepository.currentHeadset)
            .run { TtsController.talkTTS(context.getString(messageId), this) }
    }
}
