package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.CompletableEmitter

/**
 * Completes when the talk service reports that it left the room ("bonx_notify_complete").
 */
class DisConnectReceiver(private val emitter: CompletableEmitter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action this receiver is registered for is ignored; only this one completes the
        // emitter.
        if (intent.action == "bonx_notify_complete") emitter.onComplete()
    }
}
