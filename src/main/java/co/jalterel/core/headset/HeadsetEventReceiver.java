package co.jalterel.core.headset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * Turns the system's headset broadcasts (Bluetooth HSP link and SCO audio, wired plug, becoming
 * noisy) into calls on a HeadsetEventListener. Registered on the application context with
 * getFilter(); the wired plug broadcast is sticky, so the current plug state arrives at once.
 */
public class HeadsetEventReceiver extends BroadcastReceiver {

    public interface HeadsetEventListener {
        void onBluetoothMicConnected(BluetoothDevice device);

        void onBluetoothMicDisconnected(BluetoothDevice device);

        void onHspConnected(BluetoothDevice device);

        void onHspDisconnected(BluetoothDevice device);

        void onBecomeNoisy();

        void onConnectWiredHeadset();

        void onDisconnectWiredHeadset();
    }

    private final HeadsetEventListener listener;

    public HeadsetEventReceiver(HeadsetEventListener listener) {
        this.listener = listener;
    }

    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                if (device == null) return;
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                Log.d("HeadsetEventReceiver", "hsp state: " + state);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    listener.onHspConnected(device);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    listener.onHspDisconnected(device);
                }
                break;
            }
            case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED: {
                if (device == null) return;
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                Log.d("HeadsetEventReceiver", "sco audio state: " + state);
                if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    listener.onBluetoothMicConnected(device);
                } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                    listener.onBluetoothMicDisconnected(device);
                }
                break;
            }
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                listener.onBecomeNoisy();
                break;
            case AudioManager.ACTION_HEADSET_PLUG: {
                // "state" is 1 when a wired headset is plugged in, 0 when it is pulled out
                int state = intent.getIntExtra("state", -1);
                if (state == 1) {
                    listener.onConnectWiredHeadset();
                } else if (state == 0) {
                    listener.onDisconnectWiredHeadset();
                }
                break;
            }
            default:
                break;
        }
    }
}
