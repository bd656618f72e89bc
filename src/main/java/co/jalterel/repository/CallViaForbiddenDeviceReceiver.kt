package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits when the talk service refuses the audio device in use ("bonx_notify_connect_not_allowed_device").
 */
class CallViaForbiddenDeviceReceiver(private val emitter: ObservableEmitter<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The intent's content is ignored: every broadcast this receiver gets emits once.
        emitter.onNext(Unit)
    }
}
