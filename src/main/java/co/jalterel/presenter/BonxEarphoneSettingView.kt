/*
 * Invoked on the main thread whenever headset status, connection, firmware info or device type
 * emits.
 */
package co.jalterel.presenter

interface BonxEarphoneSettingView : PresenterView {
    fun onDeviceUpdated()
}
