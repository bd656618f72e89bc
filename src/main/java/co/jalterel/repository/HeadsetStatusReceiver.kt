package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import co.jalterel.core.HeadsetStatus

import io.reactivex.ObservableEmitter

/**
 * Stores each headset status the talk service reports in HeadsetRepository, then emits it, so
 * subscribers read the updated headset.
 */
class HeadsetStatusReceiver(private val emitter: ObservableEmitter<HeadsetStatus>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without the status extra is dropped; the repository and subscribers keep the
        // last status.
        val status = intent.getParcelableExtra<HeadsetStatus>("bonx_extra_current_headset_status") ?: return
        HeadsetRepository.updateHeadset(status)
        emitter.onNext(status)
    }
}
