/*
 * Turns a broadcast into a one-shot stop for the given service. A receiver registered on the
 * service for the disconnect action stops the service, then announces completion through the app's
 * local broadcast manager. The receiver lives inside an Observable, so disposing the returned
 * Disposable unregisters it.
 */
package co.jalterel.core.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BonxNotificationReceiverBuilder {

    public static Disposable build(Service service) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(service);
        // With no scheduler given, create runs this block during subscribe, so the receiver is
        // already registered when build returns.
        return Observable.<Intent>create(em -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    em.onNext(intent);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("bonx_command_disconnect_from_nortification");
            // From Android 14 (target 34) an app-only action needs the export flag
            if (Build.VERSION.SDK_INT >= 33) {
                service.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                service.registerReceiver(receiver, intentFilter);
            }
            // Runs on dispose; without it the receiver would stay registered on the service after
            // the Disposable is dropped.
            em.setCancellable(() -> {
                service.unregisterReceiver(receiver);
                Log.d("BonxNotificationRecv", "disposed");
            });
        }).subscribe(notify -> {
            service.stopSelf();
            lbm.sendBroadcast(new Intent("bonx_notify_complete"));
        });
    }
}
