/*
 * Callbacks that BonxEarphoneTestPresenter invokes on the main thread.
 */
package co.jalterel.presenter

interface BonxEarphoneTestView : PresenterView {
    fun startTest()
    fun stopTest()
    fun speak(volume: Int)
    fun onDeviceUpdated()
    fun onTTSStatusChanged(ttsStatus: String)
    fun a2dpOnlyConnected()
}
