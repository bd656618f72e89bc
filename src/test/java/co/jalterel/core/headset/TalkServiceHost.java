package co.jalterel.core.headset;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.app.Activity;
import co.jalterel.AppDriver;
import co.jalterel.core.TalkService;
import co.jalterel.repository.BluetoothConnectionRepository;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test helper: runs the talk service as Android would for the intents the app sends it (start
 * commands, stop; Robolectric only records them), and lists it among the running services while it
 * is in the foreground.
 */
public final class TalkServiceHost {
    /**
     * Null while no talk service runs. It is created on the first start intent.
     */
    private ServiceController<TalkService> service;
    /**
     * Each command gets a higher start id, as Android gives them.
     */
    private int startId;
    /** The commands the app sent its talk service, in order (e.g. bonx_command_connect). */
    public final List<String> commands = new ArrayList<>();

    /** Delivers what the app asked of the talk service since the last call; always true. */
    public boolean pump() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every recorded start. Starts of other services are taken off the queue and
        // dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!isTalkService(intent)) continue;
            // onCreate runs once, on the first start. Later starts reuse the same service.
            if (service == null) service = ServiceController.of(new TalkService(), intent).create();
            commands.add(intent.getAction());
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Stops are handled after starts, so a start followed by a stop in one pump leaves no
        // service.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (isTalkService(intent) && service != null) {
                service.destroy();
                service = null;
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        // Listed only while a foreground notification is set and foreground has not been stopped.
        if (service != null && shadowOf(service.get()).getLastForegroundNotification() != null
                && !shadowOf(service.get()).isForegroundStopped()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, TalkService.class);
            info.foreground = true;
            running.add(info);
        }
        // The list is replaced on every pump, so it becomes empty once the service ends.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
        // Always true, so it can lead an && in a waitFor condition.
        return true;
    }

    /** Turns the app until the condition holds, with the talk service served meanwhile. */
    public Activity until(AppDriver app, java.util.function.Predicate<Activity> condition) throws Exception {
        return app.waitFor(a -> pump() && condition.test(a), 8000);
    }

    /** Taps a view of the current activity and lets the screen settle (pager pages scroll in). */
    public void tap(AppDriver app, int id) throws Exception {
        app.current.findViewById(id).performClick();
        long end = System.currentTimeMillis() + 700;
        // Lets 700 ms pass with the looper turning and the service served.
        until(app, a -> System.currentTimeMillis() > end);
    }

    /** The user comes back from the system's Bluetooth settings to the activity. */
    public void backFromBluetoothSettings(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Intents sent while paused are delivered before the resume.
        pump();
        instrumentation.callActivityOnResume(activity);
    }

    /** Ends the talk service as the app's disconnect and Android's stop would (after a test). */
    public void stop() {
        if (service == null) return;
        // The disconnect command runs before destroy, as the app's own disconnect would send it.
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), TalkService.class)
                .setAction("bonx_command_disconnect")).startCommand(0, ++startId);
        service.destroy();
        service = null;
    }

    /** The talk service, or null when none runs. */
    public TalkService service() {
        return service == null ? null : service.get();
    }

    private static boolean isTalkService(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(TalkService.class.getName());
    }

    /**
     * The adapter BluetoothConnectionRepository took when it was first used: the process-wide
     * object outlives a test, the adapter Robolectric hands out does not.
     */
    public static BluetoothAdapter keptAdapter() throws Exception {
        Field f = BluetoothConnectionRepository.class.getDeclaredField("bluetoothAdapter");
        f.setAccessible(true);
        // A null receiver works only because the field is static.
        return (BluetoothAdapter) f.get(null);
    }
}
