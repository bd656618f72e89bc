/*
 * Callbacks the talk settings presenter uses to push stored values, derived audio parameters, mic
 * levels and test start or stop to the screen.
 */
package co.jalterel.presenter

import co.jalterel.core.VadParams

interface TalkSettingView : PresenterView {
    fun updateBooster(amount: Double)
    fun updateVadParams(params: VadParams)
    fun currentBooster(progress: Int)
    fun currentNoiseFilter(progress: Int)
    fun currentTtsSwitch(isChecked: Boolean)
    fun currentWhitelistSwitch(isChecked: Boolean)
    fun currentMainButtonSwitch(isChecked: Boolean)
    fun speak(volume: Int)
    fun speak()
    fun startTest()
    fun stopTest()
}
