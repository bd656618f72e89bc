package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the mic level ("bonx_extra_mic_power") each time the talk service reports that the user's
 * own voice went out ("bonx_notify_utterance_myself").
 */
class UtteranceMyselfReceiver(private val emitter: ObservableEmitter<Double>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing level extra gives 0.0, so every utterance report emits once.
        emitter.onNext(intent.getDoubleExtra("bonx_extra_mic_power", 0.0))
    }
}
