/*
 * Reads the active network afresh on every broadcast and keeps no state, so each value reflects
 * connectivity at delivery time.
 */
package co.jalterel.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import io.reactivex.ObservableEmitter

/**
 * Emits Connected or DisConnected on each system connectivity change, from the active network.
 */
class NetworkStatusReceiver(private val emitter: ObservableEmitter<NetworkState>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service or no active network yields null, which is not true, so DisConnected
        // is emitted.
        val connected = manager?.activeNetworkInfo?.isConnected == true
        emitter.onNext(if (connected) NetworkState.Connected else NetworkState.DisConnected)
    }
}
