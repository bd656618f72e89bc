package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the user id of a member who left the talk ("bonx_notify_disconnect_others").
 */
class OthersDisconnectEventReceiver(private val emitter: ObservableEmitter<Long>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without the id extra nothing is emitted, rather than a default id of 0.
        if (!intent.hasExtra("bonx_extra_user_id")) return
        emitter.onNext(intent.getLongExtra("bonx_extra_user_id", 0L))
    }
}
