package co.jalterel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import androidx.test.platform.app.InstrumentationRegistry;
import co.jalterel.audio.SoundService;
import co.jalterel.audio.VoiceService;
import java.lang.reflect.Method;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import co.jalterel.view.activity.SplashActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.Servers;

/**
 * Runs the app the way Android does under Robolectric: the application (BonxApplication, made by
 * Robolectric from the manifest), then the launcher activity, then each activity it starts, with
 * the main looper turning while the app's background work talks to the stand-in servers.
 */
public final class AppDriver {
    /**
     * Controllers in the order their activities started. close() ends each one, and waitFor
     * removes those that finish.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    public Activity current;

    private AppDriver() {
    }

    /**
     * The launcher activity, with the runtime permissions granted as a user allowing them. The
     * test class runs with @LazyApplication(ON), so that the services the application binds in
     * its onCreate are made first and handed over as Android would.
     */
    public static AppDriver launch(Uri link) throws Exception {
        Servers.api();
        VoiceService voice = new VoiceService();
        SoundService sound = new SoundService();
        Intent voiceIntent = serviceIntent(VoiceService.class);
        Intent soundIntent = serviceIntent(SoundService.class);
        ShadowInstrumentation host = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        // The shadow method is not public, so it is reached by reflection. If the method is
        // missing, getDeclaredMethod throws NoSuchMethodException and launch fails.
        Method bound = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, IBinder.class);
        bound.setAccessible(true);
        // The bindings are registered before the application exists, so the bindService calls in
        // its onCreate receive these binders.
        bound.invoke(host, voiceIntent, voiceIntent.getComponent(), voice.onBind(voiceIntent));
        bound.invoke(host, soundIntent, soundIntent.getComponent(), sound.onBind(soundIntent));
        // With lazy loading, this call creates the application, so it must come after the bindings
        // above.
        Application app = RuntimeEnvironment.getApplication();
        // The services are created only once the application exists.
        ServiceController.of(voice, voiceIntent).create();
        ServiceController.of(sound, soundIntent).create();
        // Granted before the launcher activity starts, so permission checks in its first onCreate
        // already pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class);
        if (link != null) {
            // A link turns the launch into a VIEW intent carrying that link. A null link leaves
            // the MAIN launch.
            intent = new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class);
        }
        AppDriver driver = new AppDriver();
        driver.start(intent);
        return driver;
    }

    private static Intent serviceIntent(Class<?> service) {
        // The package name must match the app's own for the component to match what the
        // application binds.
        return new Intent().setComponent(new ComponentName("co.jalterel", service.getName()));
    }

    private void start(Intent intent) throws Exception {
        // Needs an explicit component. An intent without one throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        current = controller.get();
    }

    /**
     * Ends the activities this launch started, as leaving the app would: their view models stop
     * listening to the app's singletons, which outlive the test in Robolectric's class loader.
     */
    public void close() {
        for (ActivityController<? extends Activity> c : started) {
            // Each step is tried on its own, so an activity already past pause still gets stopped
            // and destroyed.
            run(c::pause, c::stop, c::destroy);
        }
        // Runs the posts that the teardown queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void run(Runnable... steps) {
        for (Runnable step : steps) {
            try {
                step.run();
            } catch (RuntimeException alreadyPast) {
                // the activity was already past that step
            }
        }
    }

    /** Turns the main looper until the condition holds on the current activity, following started activities. */
    public Activity waitFor(Predicate<Activity> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (true) {
            // The app's clock runs with real time, as on a device: without this, Robolectric's paused
            // clock moves only by the 15 ms of each frame drawn, and delayed posts (Handler.postDelayed)
            // come due only when enough frames happened to be drawn meanwhile.
            long now = System.currentTimeMillis();
            // On the first pass, now - last is close to 0, so the looper only runs what is already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            // Starts made through the application are taken first, then those made by the current
            // activity. Either way, the intent is taken off its queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // Only activities of the app's own package are started. Others, such as system
            // settings screens, are dropped.
            boolean opened = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
            // An activity that called finish() is ended as Android ends it: paused before the one it
            // opened shows, then stopped and destroyed.
            List<ActivityController<? extends Activity>> finished = new ArrayList<>();
            for (ActivityController<? extends Activity> c : started) {
                if (c.get().isFinishing()) {
                    finished.add(c);
                    run(c::pause);
                }
            }
            if (opened) {
                start(next);
            }
            for (ActivityController<? extends Activity> c : finished) {
                run(c::stop, c::destroy);
            }
            started.removeAll(finished);
            // Tested on each activity as it starts: one that hands on at once (the splash) is seen
            // before the next one starts.
            if (condition.test(current)) {
                return current;
            }
            if (opened) {
                // After a start, the loop goes round again with no sleep and no deadline check, so
                // a chain of activities is followed through.
                continue;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + screen());
            }
            // The real time slept here is what the next idleFor moves the clock by.
            Thread.sleep(20);
        }
    }

    /** Waits until the current activity is of the given class. */
    public <T extends Activity> T waitFor(Class<T> type) throws Exception {
        // 15000 ms is the time allowed for the whole chain of activities.
        return type.cast(waitFor(type::isInstance, 15000));
    }

    /** Turns the looper for a while so that pending work settles. */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The timeout is 15 s past the settle time, so the condition is met first. For example,
        // settle(250) holds after 250 ms, and the timeout is at 15250 ms.
        waitFor(a -> System.currentTimeMillis() > end, millis + 15000);
    }

    /** The activity's class and the texts shown on screen, dialogs included. */
    public String screen() {
        StringBuilder out = new StringBuilder(current == null ? "(none)" : current.getClass().getSimpleName());
        if (current != null) {
            texts(current.getWindow().getDecorView(), out);
            if (current instanceof FragmentActivity) {
                dialogs(((FragmentActivity) current).getSupportFragmentManager(), out);
            }
        }
        // The latest platform dialog is shown even when no dialog fragment owns it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The texts of the dialog fragments shown by the activity or any of its fragments. */
    private static void dialogs(androidx.fragment.app.FragmentManager manager, StringBuilder out) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            // getDialog is null for a dialog fragment that shows no dialog.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), out);
            }
            // Only added fragments are searched, since asking an unattached fragment for its child
            // manager throws.
            if (f.isAdded()) {
                dialogs(f.getChildFragmentManager(), out);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        // INVISIBLE and GONE views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank views do not change the output.
            if (text != null && text.length() > 0) {
                out.append(" | ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
