/*
 * Turns the action of each SPP broadcast into one SppButtonEvent for the emitter; no state is
 * kept, so subscribers must pair presses with releases themselves.
 */
package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Maps the headset button and standby broadcasts sent over SPP to SppButtonEvent values.
 */
class SppButtonReceiver(private val emitter: ObservableEmitter<SppButtonEvent>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns from onReceive before emitting, so a registration covering
        // further actions stays silent for them.
        val event = when (intent.action) {
            "bonx_notify_press" -> SppButtonEvent.SPP_PRESS
            "bonx_notify_release" -> SppButtonEvent.SPP_RELEASE
            "bonx_notify_click" -> SppButtonEvent.SPP_CLICK
            "bonx_notify_long_click" -> SppButtonEvent.SPP_LONG_CLICK
            "bonx_notify_middle_click" -> SppButtonEvent.SPP_MIDDLE_CLICK
            "bonx_notify_double_click" -> SppButtonEvent.SPP_DOUBLE_CLICK
            "bonx_notify_enter_standby_mode" -> SppButtonEvent.SPP_ENTER_STANDBY
            "bonx_notify_exit_standby_mode" -> SppButtonEvent.SPP_EXIT_STANDBY
            else -> return
        }
        emitter.onNext(event)
    }
}
