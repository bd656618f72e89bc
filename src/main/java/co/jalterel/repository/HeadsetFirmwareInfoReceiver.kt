package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Stores the firmware version the grip reported over SPP in HeadsetRepository, then emits it, so
 * subscribers read the updated headset.
 */
class HeadsetFirmwareInfoReceiver(private val emitter: ObservableEmitter<String>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the version extra is dropped, so nothing is stored or emitted.
        val version = intent.getStringExtra("bonx_extra_firm_version") ?: return
        HeadsetRepository.updateHeadsetFirm(version)
        emitter.onNext(version)
    }
}
