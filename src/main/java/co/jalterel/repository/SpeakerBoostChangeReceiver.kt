package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits when the talk settings change the speaker booster ("ACTION_COMMAND_SPEAKER_BOOST_CHANGED").
 */
class SpeakerBoostChangeReceiver(private val emitter: ObservableEmitter<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The new boost value is not read here; only the change is signalled.
        emitter.onNext(Unit)
    }
}
