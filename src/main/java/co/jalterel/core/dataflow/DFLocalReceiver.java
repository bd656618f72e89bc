/*
 * Turns local broadcasts into state changes on a DataflowControler. createDFReceiverDisposable
 * registers a receiver for the four actions from getFilter and pushes each matching Intent through
 * an Observable. The subscriber maps the action to a controller call: restart the recorder, stop
 * with ConnectedNotAllowedDeviceException, or enter or leave standby. Disposing the returned
 * Disposable unregisters the receiver.
 */
package co.jalterel.core.dataflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class DFLocalReceiver {

    /**
     * Carries no data; it is passed to stopFlow so the controller can tell a disallowed-device
     * stop apart from other causes.
     */
    public static class ConnectedNotAllowedDeviceException extends Exception {

    }

    public static final String ACTION_DATAFLOW_RECREATE_AUDIORECODER = "ACTION_DATAFLOW_RECREATE_AUDIORECODER";
    public static final String ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE = "ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE";
    public static final String ACTION_DATAFLOW_ENTER_STANDBY_MODE = "ACTION_DATAFLOW_ENTER_STANDBY_MODE";
    public static final String ACTION_DATAFLOW_EXIT_STANDBY_MODE = "ACTION_DATAFLOW_EXIT_STANDBY_MODE";

    public static Disposable createDFReceiverDisposable(LocalBroadcastManager lbm, DataflowControler df) {
        // With no subscribeOn, the receiver is registered on the calling thread as soon as
        // subscribe runs. setCancellable ties unregistering to disposal of the returned
        // subscription; without it the receiver would stay registered after the flow stops.
        return Observable.<Intent>create(e -> {
            BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    e.onNext(intent);
                }
            };
            lbm.registerReceiver(br, getFilter());
            e.setCancellable(() -> {
                lbm.unregisterReceiver(br);
                Log.d("DFLocalReceiver", "createDFReceiverDisposable: disposed");
            });
        }).subscribe(i -> {
            // Only intents matching getFilter reach here, so the action is one of the four
            // constants. setRestartRecorder only raises a flag, which the recorder side consumes
            // later.
            switch (i.getAction()) {
                case ACTION_DATAFLOW_RECREATE_AUDIORECODER:
                    Log.d("DFLocalReceiver", "onReceive: recreate recorder");
                    df.setRestartRecorder(true);
                    break;
                case ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE:
                    df.stopFlow(new ConnectedNotAllowedDeviceException());
                    break;
                case ACTION_DATAFLOW_ENTER_STANDBY_MODE:
                    df.setStandby(true);
                    break;
                case ACTION_DATAFLOW_EXIT_STANDBY_MODE:
                    df.setStandby(false);
            }
        });
    }

    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATAFLOW_RECREATE_AUDIORECODER);
        filter.addAction(ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE);
        filter.addAction(ACTION_DATAFLOW_ENTER_STANDBY_MODE);
        filter.addAction(ACTION_DATAFLOW_EXIT_STANDBY_MODE);
        return filter;
    }
}
