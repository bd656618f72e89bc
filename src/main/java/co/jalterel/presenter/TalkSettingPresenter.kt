/*
 * Backs the talk settings screen: on resume it subscribes to microphone power and own-speech
 * events and starts the view's test, and on pause it stops the test and drops those subscriptions.
 * Slider and switch changes are stored in the settings repository as raw progress values. The VAD
 * parameters and booster amount derived from them are only pushed to the view, not stored.
 * currentSetting replays the stored values so the screen can be filled in.
 */
package co.jalterel.presenter

import android.content.Context

import co.jalterel.audio.VadParamsUtil
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TalkSettingRepository
import co.jalterel.sdk.domain.TalkMode
import co.jalterel.view.component.PermissionHelper

import io.reactivex.android.schedulers.AndroidSchedulers

class TalkSettingPresenter(
        private val context: Context,
        private val bluetoothConnetionRepository: BluetoothConnectionRepository,
        private val talkServiceRepository: TalkServiceRepository,
        private val talkSettingRepository: TalkSettingRepository,
        private val talkModeRepository: TalkModeRepository): Presenter<TalkSettingView>(), PermissionHelper {

    override fun resume() {
        super.resume()
        monitorMicInputPower()
        monitorUtteranceMyself()
        view?.startTest()
    }

    override fun pause() {
        super.pause()
        view?.stopTest()
        disposable.clear()
    }

    fun changeNavigationSwitch(isEnabled: Boolean) {
        talkSettingRepository.enableTts = isEnabled
    }

    /**
     * Refuses to lock the main button while the talk mode is Ptt and returns false so the caller
     * can revert the switch. Unlocking is always accepted; an accepted value is stored and true is
     * returned.
     */
    fun changeDeviceSwitch(isLocked: Boolean): Boolean {
        return if(talkModeRepository.talkMode is TalkMode.Ptt
                && isLocked){
            false
        }else {
            talkSettingRepository.disableMainButton = isLocked
            true
        }
    }

    /**
     * The VAD parameters built from the rate and the current headset only go to the view; the
     * stored slider value is written separately by updateVadTrackingPoing.
     */
    fun updateVadParamRate(rate: Double) {
        val vadParams = VadParamsUtil.createVadParams(rate, HeadsetRepository.currentHeadset)
        view?.updateVadParams(vadParams)
    }

    fun updateVadTrackingPoing(progress: Int) {
        talkSettingRepository.progressVad = progress
    }

    fun updateBoosterParamRate(progress: Double) {
        // Turns a percentage into a factor, so a progress of 150 becomes 1.5.
        view?.updateBooster(progress/100)
    }

    fun updateBoosterTrackingPoing(progress: Int) {
        talkSettingRepository.progressBooster = progress
    }

    /**
     * 設定画面の現在値を通知
     */
    fun currentSetting() {
        view?.currentNoiseFilter(talkSettingRepository.progressVad)
        view?.currentBooster(talkSettingRepository.progressBooster)
        view?.currentTtsSwitch(talkSettingRepository.enableTts)
        view?.currentMainButtonSwitch(talkSettingRepository.disableMainButton)
    }

    fun isIgnoringBatteryOptimizations() {
        // When this check does not apply, the whitelist switch is left as it is.
        if (shouldCheckIgnoringBatteryOptimization()) {
            view?.currentWhitelistSwitch(isIgnoringBatteryOptimizations(context))
        }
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
     * 自分の発話を検出したことを監視
     */
    private fun monitorUtteranceMyself() {
         disposable.add(talkServiceRepository.monitorUtteranceMyself(context)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe {
                     view?.speak()
                 })
    }

}
