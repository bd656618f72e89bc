package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the mic input level ("bonx_extra_mic_power") of each "bonx_notify_mic_input_power" report.
 */
class MicInputPowerReceiver(private val emitter: ObservableEmitter<Double>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A report without the extra is still emitted, as a level of 0.0.
        emitter.onNext(intent.getDoubleExtra("bonx_extra_mic_power", 0.0))
    }
}
