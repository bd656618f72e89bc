/*
 * Routes receiver registration, unregistration and sending through the LocalBroadcastManager the
 * implementer supplies, so these broadcasts stay inside the app process.
 */
package co.jalterel

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * LocalBroadcastManagerを介したreceiverの登録/解除とBroadcastの送信
 */
interface LocalBroadcaster {
    val broadcastManager: LocalBroadcastManager

    fun registerLocalReceiver(receiver: BroadcastReceiver, filters: IntentFilter) {
        broadcastManager.registerReceiver(receiver, filters)
    }

    /**
     * Returns true only when at least one registered receiver matched the intent.
     */
    fun sendLocalBroadcast(intent: Intent): Boolean = broadcastManager.sendBroadcast(intent)

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        broadcastManager.unregisterReceiver(receiver)
    }
}
