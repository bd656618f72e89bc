package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Stores the device type the headset reported over SPP in HeadsetRepository, then emits it, so
 * subscribers read the updated headset.
 */
class HeadsetDeviceTypeReceiver(private val emitter: ObservableEmitter<String>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the device type extra is dropped, so nothing is stored or emitted.
        val deviceType = intent.getStringExtra("bonx_extra_device_type") ?: return
        HeadsetRepository.updateHeadsetDeviceType(deviceType)
        emitter.onNext(deviceType)
    }
}
