package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits when the server says the room itself changed ("bonx_command_notify_change_room_status").
 */
class RoomStatusReceiver(private val emitter: ObservableEmitter<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extras are not read; the emission only signals that the room changed.
        emitter.onNext(Unit)
    }
}
