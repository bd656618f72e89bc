package co.jalterel.core.headset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Single;

/**
 * Waits for audio states of a Bluetooth headset reported by the system.
 */
public class AudioStatusChecker {

    /**
     * Emits the ACTION_AUDIO_STATE_CHANGED intent once the SCO audio (the headset's mic) of the
     * given device is connected. The receiver is registered on subscribe and removed when the
     * Single ends or is disposed; it never ends by itself, so callers put a timeout on it.
     */
    public static Single<Intent> createMicConnectedChecker(Context ctx, BluetoothDevice device) {
        final Context appCtx = ctx.getApplicationContext();
        return Single.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (dev == null || !dev.getAddress().equals(device.getAddress())) return;
                    if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                        emitter.onSuccess(intent);
                    }
                }
            };
            appCtx.registerReceiver(receiver, new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));
            emitter.setCancellable(() -> appCtx.unregisterReceiver(receiver));
        });
    }
}
