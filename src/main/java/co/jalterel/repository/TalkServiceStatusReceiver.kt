/*
 * Reads the current and previous TalkServiceState from the broadcast extras and emits them
 * together as a ChangeTalkServiceStatus.
 */
package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import co.jalterel.sdk.audio.TalkServiceState

import io.reactivex.ObservableEmitter

/**
 * Emits each talk service state change; a missing previous state counts as DisConnected.
 */
class TalkServiceStatusReceiver(private val emitter: ObservableEmitter<ChangeTalkServiceStatus>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without a current state, or with an extra of another type, nothing is emitted.
        val status = intent.getSerializableExtra("EXTRA_TALK_SERVICE_STATUS") as? TalkServiceState ?: return
        // A broadcast carrying only the current state emits a change from DisConnected to that
        // state.
        val preStatus = intent.getSerializableExtra("EXTRA_PRE_TALK_SERVICE_STATUS") as? TalkServiceState
            ?: TalkServiceState.DisConnected
        emitter.onNext(ChangeTalkServiceStatus(preStatus, status))
    }
}
