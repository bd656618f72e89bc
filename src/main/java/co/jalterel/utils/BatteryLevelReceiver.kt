/*
 * On any broadcast, reads the phone's battery fraction and forwards it as a local broadcast with a
 * float extra.
 */
package co.jalterel.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BatteryLevelReceiver : BroadcastReceiver() {

    /**
     * send local broadcast with the current phone battery level
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Passing a null receiver only returns the sticky battery intent and registers nothing.
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Gives a fraction, not a percent: level 45 with scale 100 yields 0.45. With no battery
        // intent, both defaults yield -1 / -1.0 = 1.0.
        val batteryLevel = level / scale.toFloat()
        val localBatteryIntent = Intent("bonx_notify_phone_battery_level_low")
        localBatteryIntent.putExtra("bonx_extra_battery_level", batteryLevel)
        LocalBroadcastManager.getInstance(context).sendBroadcast(localBatteryIntent)
    }
}
