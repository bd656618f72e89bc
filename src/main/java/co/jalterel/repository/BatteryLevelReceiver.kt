package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Emits the headset's battery level in percent ("bonx_extra_battery_level") reported over SPP.
 */
class BatteryLevelReceiver(private val emitter: ObservableEmitter<Int>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // -1 is the fallback when the extra is missing.
        val level = intent.getIntExtra("bonx_extra_battery_level", -1)
        // Negative values are dropped, so subscribers only see levels of 0 or more.
        if (level < 0) return
        emitter.onNext(level)
    }
}
