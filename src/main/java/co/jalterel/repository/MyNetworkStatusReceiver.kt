package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits Bad when the talk service finds the user's own link delayed, Recovered when it is good
 * again.
 */
class MyNetworkStatusReceiver(private val emitter: ObservableEmitter<NetworkState>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions this receiver is registered for emit nothing; only these two map to
        // states.
        when (intent.action) {
            "bonx_notify_bad_network_myself" -> emitter.onNext(NetworkState.Bad)
            "bonx_notify_recover_network_myself" -> emitter.onNext(NetworkState.Recovered)
        }
    }
}
