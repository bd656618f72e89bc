package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits when the server says the room's members changed
 * ("bonx_command_notify_change_member_status").
 */
class RoomMemberStatusReceiver(private val emitter: ObservableEmitter<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extras are not read; the emission only signals that the members changed.
        emitter.onNext(Unit)
    }
}
