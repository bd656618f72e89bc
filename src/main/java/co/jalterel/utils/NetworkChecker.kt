package co.jalterel.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 端末のネットワーク接続状態を調べる
 */
object NetworkChecker {

    /**
     * True when the active network is connected; false without an active network.
     */
    fun hasActivityNetwork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Same test as NetworkStatusReceiver, so both agree on what counts as connected.
        return manager.activeNetworkInfo?.isConnected ?: false
    }
}
