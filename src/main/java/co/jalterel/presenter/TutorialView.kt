package co.jalterel.presenter

import co.jalterel.core.HeadsetStatus

/**
 * Screen callbacks for the tutorial presenter; isInTest tells it whether to restart the mic test
 * on resume.
 */
interface TutorialView : PresenterView {
    fun speak(volume: Int)
    fun isInTest(): Boolean
    fun onHeadsetStatusUpdated(headsetStatus: HeadsetStatus)
    fun onSpeakDetected()
    fun changeDeviceConnected(isDeviceConnected: Boolean)
    fun a2dpOnlyConnected()
}
