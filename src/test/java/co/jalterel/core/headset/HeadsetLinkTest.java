/*
 * Each test launches the app and walks the tutorial to its Bluetooth step. It then puts a headset
 * on the adapter the app's repository kept and brings the tutorial back from Bluetooth settings,
 * so the step searches again. Every wait condition calls pump first, so whatever the app sent its
 * talk service is delivered while the looper turns. The first test counts the grip's firmware
 * queries and the SPP-connected broadcasts across a dropped link. The second checks that the step
 * stays closed, and that a headset of another make is sent nothing.
 */
package co.jalterel.core.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.HeadsetRepository;
import co.jalterel.sdk.data.entity.BonxHeadsetType;
import co.jalterel.view.activity.TutorialActivity;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.annotation.Config;
import standin.headset.BluetoothAdapterShadow;
import standin.headset.Headset;

/**
 * The tutorial's Bluetooth step finds the grip (HeadsetManager over the HEADSET profile), opens
 * its SPP link and opens it again after the link drops; no headset, or a headset of another make,
 * leave the step closed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = BluetoothAdapterShadow.class)
public class HeadsetLinkTest {
    /**
     * JUnit makes a new instance for each test method, so this host and its service start empty in
     * every test.
     */
    private final TalkServiceHost talk = new TalkServiceHost();

    /** Launches the app and walks the tutorial to its Bluetooth step. */
    private TutorialActivity bluetoothStep(AppDriver app) throws Exception {
        TutorialActivity tutorial = app.waitFor(TutorialActivity.class);
        tutorial.findViewById(R.id.activity_tutorial_start_button).performClick();
        tutorial.findViewById(R.id.activity_tutorial_button).performClick();
        // pump always returns true, so it only delivers pending talk service intents before the
        // check. The step counts as reached once the button text equals the setting_next string.
        app.waitFor(a -> talk.pump() && ((TextView) a.findViewById(R.id.activity_tutorial_button)).getText()
                .toString().equals(a.getString(R.string.setting_next)), 5000);
        return tutorial;
    }

    private static int count(Headset headset, String command) {
        return Collections.frequency(headset.received(), command);
    }

    @Test
    public void gripIsFoundAndItsLinkIsKept() throws Exception {
        AppDriver app = AppDriver.launch(null);
        TutorialActivity tutorial = bluetoothStep(app);
        // The links the app reports open; a link is dropped only once the app has it open.
        AtomicInteger opened = new AtomicInteger();
        // The receiver is registered after the step is reached, so only links opened from here on
        // are counted.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.incrementAndGet();
            }
        }, new IntentFilter("bonx_spp_connected"));
        // The headset is attached to the adapter the repository holds. An adapter handed out fresh
        // in this test would not be the one the app searches.
        Headset grip = Headset.grip("BX21A0042", "2.5.1").connect(TalkServiceHost.keptAdapter());
        talk.backFromBluetoothSettings(tutorial);

        // Requiring exactly one firmware query and exactly one open report shows the link was
        // opened once, not repeatedly.
        app.waitFor(a -> talk.pump() && a.findViewById(R.id.activity_tutorial_button).isEnabled()
                && count(grip, "query firmware") == 1 && opened.get() == 1, 5000);
        assertTrue(grip.received().toString(), grip.received().contains("query device type"));

        // After the drop, both counts must reach 2, since the new link queries the firmware again
        // and reports a second open. The 15000 ms limit leaves room for one 10 s retry.
        grip.dropLink();
        // The link is tried again at once, then every 10 s until it holds.
        app.waitFor(a -> talk.pump() && count(grip, "query firmware") == 2 && opened.get() == 2, 15000);
        // The button must still be enabled after the link comes back, so a drop does not close the
        // step.
        assertTrue(app.screen(), tutorial.findViewById(R.id.activity_tutorial_button).isEnabled());
    }

    @Test
    public void noHeadsetOrAnotherMakeLeavesTheStepClosed() throws Exception {
        AppDriver app = AppDriver.launch(null);
        TutorialActivity tutorial = bluetoothStep(app);
        Headset.none(TalkServiceHost.keptAdapter());
        talk.backFromBluetoothSettings(tutorial);
        // A running talk service shows the search took place. settle then gives the app 300 ms in
        // which it could wrongly enable the button.
        app.waitFor(a -> talk.pump() && talk.service() != null, 5000);
        app.settle(300);
        assertFalse(app.screen(), tutorial.findViewById(R.id.activity_tutorial_button).isEnabled());
        assertTrue(HeadsetRepository.INSTANCE.getCurrentHeadset() instanceof BonxHeadsetType.None);

        Headset other = Headset.other("Jabra Talk 25").connect(TalkServiceHost.keptAdapter());
        talk.backFromBluetoothSettings(tutorial);
        // Waiting until the app classifies the headset as BTHeadset ensures the longer settle
        // starts only after it was found.
        app.waitFor(a -> talk.pump() && HeadsetRepository.INSTANCE.getCurrentHeadset() instanceof BonxHeadsetType.BTHeadset, 5000);
        app.settle(600);
        assertFalse(app.screen(), tutorial.findViewById(R.id.activity_tutorial_button).isEnabled());
        // An empty list means the app sent no command at all to this headset.
        assertEquals(Collections.emptyList(), other.received());
    }
}
