package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits for each "mediabutton_pressed" that RemoteControlReceiver relays from a media button.
 */
class MediaButtonReceiver(private val emitter: ObservableEmitter<Unit>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // One emission per relayed press, since RemoteControlReceiver forwards only the DOWN
        // event.
        emitter.onNext(Unit)
    }
}
