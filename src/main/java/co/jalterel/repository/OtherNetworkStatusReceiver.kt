package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits Bad or Recovered with the user id of the member whose link the server reported on.
 */
class OtherNetworkStatusReceiver(private val emitter: ObservableEmitter<Pair<NetworkState, Long>>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Unlike the join and leave receivers, a missing id is not checked and is emitted as 0.
        val userId = intent.getLongExtra("bonx_extra_user_id", 0L)
        when (intent.action) {
            "bonx_notify_bad_network_others" -> emitter.onNext(Pair(NetworkState.Bad, userId))
            "bonx_notify_recover_network_others" -> emitter.onNext(Pair(NetworkState.Recovered, userId))
        }
    }
}
