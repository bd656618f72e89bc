package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

import kotlin.math.roundToInt

/**
 * Emits the phone's battery level in percent; co.jalterel.utils.BatteryLevelReceiver sends it as a
 * fraction from 0 to 1.
 */
class PhoneBatteryLevelReceiver(private val emitter: ObservableEmitter<Int>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getFloatExtra("bonx_extra_battery_level", -1f)
        // -1 marks a missing extra, and those broadcasts are dropped.
        if (level < 0f) return
        // A fraction of 0.456 becomes 46 percent.
        emitter.onNext((level * 100).roundToInt())
    }
}
