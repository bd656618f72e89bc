/*
 * Runs an earphone test screen. On resume it subscribes to streams for Bluetooth connection state,
 * mic input level, headset status, device connection and TTS status, and forwards each event on
 * the Android main thread to the attached view. Every subscription is added to the shared
 * disposable, and pause clears it, so the streams run only between resume and pause. Each view
 * call uses a safe call, so events that arrive with no view attached are dropped.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.TalkServiceRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class BonxEarphoneTestPresenter(private val context: Context,
                                private val bluetoothConnetionRepository: BluetoothConnectionRepository,
                                private val talkServiceRepository: TalkServiceRepository)
    : Presenter<BonxEarphoneTestView>() {

    override fun resume() {
        super.resume()
        checkA2dpOnlyConnected()
        monitorMicInputPower()
        monitorHeadsetStatus()
        monitorDeviceConnection()
        monitorTTSStatus()
        // The test starts once all streams are subscribed. Later device connection events can stop
        // it or start it again.
        view?.startTest()
    }

    override fun pause() {
        super.pause()
        view?.stopTest()
        // Clears the subscriptions added in resume, so the next resume starts a fresh set instead
        // of adding to the old one.
        disposable.clear()
    }

    private fun checkA2dpOnlyConnected() {
        bluetoothConnetionRepository.checkConnectionState(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the A2DP-only state reaches the view. Other states, errors and
                    // completion are all ignored by the empty handlers.
                    if (it == BluetoothConnectionRepository.BluetoothConnectionState.CONNECTION_STATE_A2DP) {
                        view?.a2dpOnlyConnected()
                    }
                }, {}, {})
                .apply { disposable.add(this) }
    }

    private fun monitorMicInputPower() {
        talkServiceRepository.monitorMicInputPower(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Scales raw mic power to a percentage of 32767: 32767 gives 100, and 16384
                    // gives 1638400 / 32767 = 50.
                    val volp: Int = (100 * it / 32767).toInt()
                    view?.speak(volp)
                }.apply { disposable.add(this) }
    }

    private fun monitorHeadsetStatus() {
        talkServiceRepository.monitorHeadsetStatus(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onDeviceUpdated()
                }, {
                    view?.error(it)
                })
                .apply { disposable.add(this) }
    }


    private fun monitorDeviceConnection() {
        bluetoothConnetionRepository.checkDeviceConnection(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The view is refreshed on every event, whether connected or not, before the
                    // test is started or stopped.
                    view?.onDeviceUpdated()
                    if (it.isConnected) {
                        view?.startTest()
                    } else {
                        view?.stopTest()
                    }
                }.apply { disposable.add(this) }
    }

    private fun monitorTTSStatus() {
        talkServiceRepository.monitorTTSServiceStatus(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onTTSStatusChanged(it)
                }, {
                    view?.error(it)
                })
                .apply { disposable.add(this) }
    }

}
