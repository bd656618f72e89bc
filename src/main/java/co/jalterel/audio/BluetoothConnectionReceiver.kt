/*
 * Receives headset-profile connection broadcasts and forwards connected and disconnected
 * transitions to the listener. Each transition is forwarded only when the intent carries a
 * Bluetooth device. The LocalBroadcaster manager is built lazily from the context stored in
 * onReceive. So broadcastManager must not be read before the first broadcast arrives, because
 * context is lateinit until then.
 */
package co.jalterel.audio

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jalterel.LocalBroadcaster
import co.jalterel.core.headset.BonxHeadset

import timber.log.Timber

/**
 * Bluetooth接続のステータス取得に興味を持つ人のためのreceiver
 */
class BluetoothConnectionReceiver(private val listener: BluetoothConnectionListener): BroadcastReceiver(), LocalBroadcaster {
    interface BluetoothConnectionListener {

        fun onConnectedHsp()
        fun onDisconnectedHsp()
    }

    private lateinit var context: Context
    override val broadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(context)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // Stored on every broadcast, but the lazy manager keeps whichever context it was first
        // built from.
        this.context = context

        val action = intent.action
        // The wrapped device serves only as a non-null check; the listener callbacks receive no
        // device.
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let {
            BonxHeadset(it)
        }
        when(action) {
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                // The default of -1 matches no branch, so a missing state is ignored. Intermediate
                // states such as CONNECTING also fall through without a callback.
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        Timber.d("BluetoothConnectionReceiver hsp connected.")
                        device?.let {
                            listener.onConnectedHsp()
                        }
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        Timber.d("BluetoothConnectionReceiver hsp disconnected.")
                        device?.let {
                            listener.onDisconnectedHsp()
                        }
                    }
                }
            }
        }
    }
}
