package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.CompletableEmitter

/**
 * Completes when the talk service reports a successful connect; fails with the service's
 * throwable ("bonx_extra_throwable"), or a RoomJoinFailedException, when the connect failed.
 */
class ConnectReceiver(private val emitter: CompletableEmitter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, and the emitter stays open.
        when (intent.action) {
            "bonx_notify_connection_success" -> emitter.onComplete()
            "bonx_notify_connection_failed" -> emitter.tryOnError(
                intent.getSerializableExtra("bonx_extra_throwable") as? Throwable
                    ?: RoomJoinFailedException("connection failed")
            )
        }
    }
}
