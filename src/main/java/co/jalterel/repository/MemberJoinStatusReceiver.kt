package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the user id of each member the server lists as in the talk ("bonx_notify_member").
 */
class MemberJoinStatusReceiver(private val emitter: ObservableEmitter<Long>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The hasExtra check keeps a missing id from being emitted as the default 0.
        if (!intent.hasExtra("bonx_extra_user_id")) return
        emitter.onNext(intent.getLongExtra("bonx_extra_user_id", 0L))
    }
}
