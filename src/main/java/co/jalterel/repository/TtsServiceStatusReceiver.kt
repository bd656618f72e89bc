/*
 * Passes the TTS status string of each broadcast to the emitter unchanged.
 */
package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the TTS state ("TTS_START_TALK" / "TTS_FINISH_TALK") that VoiceService broadcasts.
 */
class TtsServiceStatusReceiver(private val emitter: ObservableEmitter<String>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the extra emits nothing rather than a null.
        intent.getStringExtra("EXTRA_TTS_SERVICE_STATUS")?.let { emitter.onNext(it) }
    }
}
