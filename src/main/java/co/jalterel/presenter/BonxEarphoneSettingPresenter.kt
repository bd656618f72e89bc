/*
 * Keeps a headset settings screen current by subscribing on each resume to four repository
 * streams: headset status, Bluetooth device connection, firmware info and device type. Any
 * emission from any of them calls onDeviceUpdated on the main thread. The view then reads the
 * headset state back through currentHeadSet. Every subscription is added to the inherited
 * disposable.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.sdk.data.entity.BonxHeadsetType
import io.reactivex.android.schedulers.AndroidSchedulers

class BonxEarphoneSettingPresenter(
    private val context: Context,
    private val bluetoothConnetionRepository : BluetoothConnectionRepository,
    private val talkServiceRepository: TalkServiceRepository,
    private val headsetRepository: HeadsetRepository) :
    Presenter<BonxEarphoneSettingView>() {

    override fun resume() {
        super.resume()

        monitorHeadsetStatus()

        monitorDeviceConnection()

        monitorHeadsetFirmwareInfo()

        monitorHeadsetDeviceType()
    }

    /**
     * This is a getter rather than a stored value, so each read returns whatever the headset
     * repository currently holds.
     */
    val currentHeadSet: BonxHeadsetType get() = headsetRepository.currentHeadset

    /**
     * Of the four streams, only this one forwards errors to view.error.
     */
    private fun monitorHeadsetStatus(){
        disposable.add(talkServiceRepository.monitorHeadsetStatus(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onDeviceUpdated()
                }, { error ->
                    view?.error(error)
                }))
    }

    /**
     * Only an onNext handler is given here, so errors from the connection check never reach the
     * view.
     */
    private fun monitorDeviceConnection(){
        disposable.add(bluetoothConnetionRepository.checkDeviceConnection(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onDeviceUpdated()
                }))
    }

    /**
     * The emitted value is ignored, and any emission simply triggers a refresh; the same holds for
     * the device type stream below.
     */
    private fun monitorHeadsetFirmwareInfo(){
        disposable.add(talkServiceRepository.monitorHeadsetFirmwareInfo(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.onDeviceUpdated() })
    }

    private fun monitorHeadsetDeviceType(){
        disposable.add(talkServiceRepository.monitorHeadsetDeviceType(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.onDeviceUpdated() })
    }

}
