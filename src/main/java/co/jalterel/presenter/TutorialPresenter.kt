/*
 * Drives the tutorial's headset setup and microphone test. On resume it subscribes to device
 * connection, mic power, headset status and own-speech events, and starts SPP when the profile
 * state shows HSP without a connected device. It then starts headset monitoring and restarts the
 * mic test if the view reports one was running. Pause clears those subscriptions, resets the
 * stored device state and stops all controller activity. Unlike the settings screen, VAD changes
 * go straight to the talk controller rather than to the view.
 */
package co.jalterel.presenter

import android.bluetooth.BluetoothAdapter
import android.content.Context

import co.jalterel.audio.TalkController
import co.jalterel.audio.TalkSettingsCreator
import co.jalterel.audio.VadParamsUtil
import co.jalterel.core.BonxServiceNotification
import co.jalterel.core.TalkSettings
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TalkSettingRepository

import com.orhanobut.hawk.Hawk

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.math.abs

class TutorialPresenter(
        private val context: Context,
        private val bluetoothConnetionRepository: BluetoothConnectionRepository,
        private val talkSettingRepository: TalkSettingRepository,
        private val talkServiceRepository: TalkServiceRepository,
        private val talkController: TalkController,
        private val serviceNotification: BonxServiceNotification) :
        Presenter<TutorialView>() {

    /**
     * Read once at construction, so later calls to updateVadTrackingPoing do not change it.
     */
    val defaultVadLevel = talkSettingRepository.progressVad

    /**
     * Null on hardware without Bluetooth, which isBluetoothEnabled treats as disabled.
     */
    private val btAdapter = BluetoothAdapter.getDefaultAdapter()

    fun isDeviceConnected(): Boolean {
        // True only when the repository reports a connected device and the adapter is enabled.
        return bluetoothConnetionRepository.isDeviceConnected() && isBluetoothEnabled()
    }

    private fun isBluetoothEnabled(): Boolean {
        return btAdapter?.isEnabled ?: false
    }

    private val micTestTalkSettings: TalkSettings by lazy {
        // Built on first use and reused by every later startMicTest call.
        TalkSettingsCreator.defaultTestSettings(serviceNotification)
    }

    override fun resume() {
        monitorDeviceConnection()
        monitorMicInputPower()
        checkHspConnected()
        monitorHeadsetStatus()
        monitorUtteranceMyself()
        talkController.startMonitorHeadset(context)
        if (view?.isInTest() == true) {
            startMicTest()
        }
    }

    override fun pause() {
        super.pause()
        disposable.clear()
        bluetoothConnetionRepository.clearDeviceState()
        talkController.stopAll(context)
    }

    fun startMicTest() {
        talkController.startMicTest(context, micTestTalkSettings)
    }

    fun finishTutorial() {
        // Persists the completion flag through Hawk under the TUTORIAL_FINISHED key.
        Hawk.put("TUTORIAL_FINISHED", true)
    }

    fun checkA2dpOnlyConnected() {
        disposable.add(bluetoothConnetionRepository.checkConnectionState(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only the A2DP-only state reaches the view; other states, errors and
                            // completion are ignored.
                            if (it == BluetoothConnectionRepository.BluetoothConnectionState.CONNECTION_STATE_A2DP) {
                                view?.a2dpOnlyConnected()
                            }
                        }, {}, {}
                ))
    }

    fun computeProgress(max: Double, progress: Double, steps: Int): Double {
        // 設定された分割数毎の最も近い値に丸め、差が小さければ丸めた値を使う
        val DIVISION_VALUE = max/steps
        // Example: max 100 and steps 4 give a step of 25. A progress of 48 rounds to 2 steps,
        // which is 50, and the gap of 2 is under 3, so 50 is returned. A progress of 40 also
        // rounds to 50, but the gap of 10 keeps 40.
        val round = Math.round(progress / DIVISION_VALUE)
        val roundValue = round * DIVISION_VALUE

        // The threshold of 3 is absolute, in the same units as progress, and does not scale with
        // max or steps.
        return if (abs(roundValue - progress) < 3) roundValue else progress
    }

    fun updateVadParamRate(rate: Double) {
        val vadParams = VadParamsUtil.createVadParams(rate, HeadsetRepository.currentHeadset)
        talkController.updateVadParams(context, vadParams)
    }

    fun updateVadTrackingPoing(progress: Int) {
        talkSettingRepository.progressVad = progress
    }

    /**
     * HSP接続を監視し、SPPが未接続ならSPP接続する
     */
    private fun checkHspConnected() {
        disposable.add(bluetoothConnetionRepository.checkConnectionState(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // A disabled adapter also makes isDeviceConnected false, so that case
                            // reaches startSpp as well.
                            if ((it == BluetoothConnectionRepository.BluetoothConnectionState.CONNECTION_STATE_BOTH
                                            || it == BluetoothConnectionRepository.BluetoothConnectionState.CONNECTION_STATE_HSP)
                                    && !isDeviceConnected()) {
                                // HSP接続済み、SPPは未接続ならSPP接続
                                talkController.startSpp(context)
                            }
                        }, {}, {})
        )
    }

    /**
     * マイク入力のパワーを監視
     */
    private fun monitorMicInputPower() {
        disposable.add(talkServiceRepository.monitorMicInputPower(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { power ->
                    val volume = (100 * power / 32767).toInt()
                    view?.speak(volume)
                })
    }

    /**
     * デバイスの接続状態を監視
     */
    private fun monitorDeviceConnection() {
        disposable.add(bluetoothConnetionRepository.checkDeviceConnection(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { deviceState ->
                    view?.changeDeviceConnected(deviceState.isConnected)
                })
    }

    /**
     * ヘッドセットの状態を監視
     */
    private fun monitorHeadsetStatus() {
        disposable.add(talkServiceRepository.monitorHeadsetStatus(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ headsetStatus ->
                    view?.onHeadsetStatusUpdated(headsetStatus)
                }, { throwable ->
                    view?.error(throwable)
                }))
    }

    /**
     * 自分の発話を検出したことを監視
     */
    private fun monitorUtteranceMyself() {
        disposable.add(talkServiceRepository.monitorUtteranceMyself(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.onSpeakDetected()
                })
    }

}
