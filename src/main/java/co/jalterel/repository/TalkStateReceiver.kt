package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits true when the talk service connected, false when it disconnected, failed or stopped with
 * an error.
 */
class TalkStateReceiver(private val emitter: ObservableEmitter<Boolean>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // bonx_notify_complete, the action DisConnectReceiver waits for, counts as not connected
        // here; other actions emit nothing.
        when (intent.action) {
            "bonx_notify_connection_success" -> emitter.onNext(true)
            "bonx_notify_complete",
            "bonx_notify_error",
            "bonx_notify_connection_failed" -> emitter.onNext(false)
        }
    }
}
