/*
 * Exercises the app's handling of a paired grip headset, driven through a Headset object over a
 * shadowed Bluetooth adapter and the talk host shared with RoomSteps. There are two start-ups.
 * home() brings a guest to the home screen, and inRoom() brings a new user straight into a stored
 * last room with the talk switched on. Both wait until the app has asked the grip for its
 * firmware. Each test then presses grip buttons, sets battery or volume, or taps the screen, and
 * waits for spoken text, icons, dialogs or server state. The after-hook closes the app and resets
 * the repositories, because their state outlives a test.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Checkable;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.headset.TalkServiceHost;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.repository.RoomRepository;
import co.jalterel.repository.TalkModeRepository;
import co.jalterel.sdk.domain.TalkMode;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import standin.headset.BluetoothAdapterShadow;
import standin.headset.Headset;

/** The grip in the talk room: its buttons, status dialog, registration, battery and firmware notice. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = BluetoothAdapterShadow.class)
public class TalkRoomHeadsetTest {
    /**
     * The same object as RoomSteps.talk, so waits and stops here and in RoomSteps act on one talk.
     */
    private final TalkServiceHost talk = RoomSteps.talk;
    private AppDriver app;
    /**
     * Set by home or inRoom; tests press its buttons and read what the app sent it through this
     * field.
     */
    private Headset grip;

    /** The app started with the grip paired, up to the home screen with the grip's SPP link open. */
    private MainActivity home(String serial, String firmware) throws Exception {
        // The grip is connected only after the app has launched, and before the user signs in.
        app = AccountFlow.firstLaunch();
        grip = Headset.grip(serial, firmware).connect(TalkServiceHost.keptAdapter());
        MainActivity main = AccountFlow.guest(app, "Aiko");
        // Seeing the firmware query among what the grip received shows the app is already talking
        // to it.
        talk.until(app, a -> grip.received().contains("query firmware"));
        app.settle(300);
        return main;
    }

    /**
     * The app started with the grip paired and a user whose last room is waiting, in the stand-in's
     * talk with the room's switch turned on.
     */
    private TalkRoomFragment inRoom(String serial, String firmware) throws Exception {
        app = AccountFlow.firstLaunch();
        grip = Headset.grip(serial, firmware).connect(TalkServiceHost.keptAdapter());
        JsonObject user = RoomSteps.newUser(false);
        // The room is created through the API and stored as the last joined room before sign-in,
        // so the app opens it on arrival.
        RoomRepository.INSTANCE.setLastJoinedRoomId(RoomSteps.call("POST", "/v2/rooms?name=Grip",
                user.get("token").getAsString()).get("room_id").getAsLong());
        MainActivity main = RoomSteps.signedIn(app, user, null);
        // Waits for both the room loaded in the view model and the grip's firmware query,
        // whichever comes last.
        talk.until(app, a -> main.obtainTalkRoomViewModel().getRoom().get() != null && grip.received().contains("query firmware"));
        TalkRoomFragment room = (TalkRoomFragment) talkRoom(main);
        // Clicking the switch connects the talk; the hint turning to the disconnect caption shows
        // the connection is up.
        room.requireView().findViewById(R.id.fragment_talk_room_switch).performClick();
        talk.until(app, a -> main.getString(R.string.talk_switch_disconnect_caption).equals(
                ((android.widget.TextView) room.requireView().findViewById(R.id.fragment_talk_room_end_switch_hint_text)).getText().toString()));
        return room;
    }

    /**
     * Ends the test's activities (their view models stop listening), its talk and the room it may
     * have joined: the repositories outlive the test.
     */
    @After
    public void leave() {
        // app is still null when a test failed before home or inRoom assigned it.
        if (app != null) {
            app.close();
        }
        talk.stop();
        // Clearing the last room and resetting the talk mode keeps a later test from reopening
        // this room or inheriting its mode.
        RoomRepository.INSTANCE.setLastJoinedRoomId(null);
        TalkModeRepository.INSTANCE.reset();
    }

    /**
     * Last text given to the most recent TextToSpeech instance, or null when none has been created
     * yet.
     */
    private static String spoken() {
        android.speech.tts.TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    private static Fragment talkRoom(MainActivity main) {
        // The talk room fragment is found by its tag in the activity's own fragment manager.
        return main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
    }

    @Test
    public void middleClickMutesAndUnmutes() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        // Each middle click toggles mute, first on and then off, and each change is announced
        // through speech.
        grip.middleClick();
        talk.until(app, a -> main.getString(R.string.tts_mute_on).equals(spoken()));
        grip.middleClick();
        talk.until(app, a -> main.getString(R.string.tts_mute_off).equals(spoken()));
    }

    @Test
    public void deviceIconOpensTheStatusWithSerialAndFirmware() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        main.findViewById(R.id.device_icon_view).performClick();
        // The expected line is formatted from the same string resource the status screen uses, so
        // only the version number varies.
        String firmware = main.getString(R.string.devicestatus_current_device_firmware, "2.5.1");
        talk.until(app, a -> app.screen().contains("BX21A0042") && app.screen().contains(firmware));
    }

    @Test
    public void connectedGripIsRegistered() throws Exception {
        home("BX21A0042", "2.5.1");
        // The server must list the grip under serial 1A0042 and model BX2, the two parts of the
        // connected serial BX21A0042 that the checks expect.
        talk.until(app, a -> earpieces().contains("\"serial\":\"1A0042\""));
        assertTrue(earpieces(), earpieces().contains("\"model\":\"BX2\""));
    }

    private static String earpieces() {
        try {
            // Any failure is returned as its text instead of thrown, so a wait keeps polling and a
            // failed assert shows the error.
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.talkapp.example/v2/users").openConnection();
            // The token is the one the app itself stored in Hawk, so the request runs as the
            // signed-in guest.
            c.setRequestProperty("X-BONX-TOKEN", "JWT " + Hawk.get("BONX_TOKEN"));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Test
    public void batteryLevelShowsOnTheDeviceIcon() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        ImageView battery = talkRoom(main).requireView().findViewById(R.id.battery_icon);
        // A 70% level shows the 75% icon, and the 20% level set below shows the 25% icon.
        grip.battery(70);
        talk.until(app, a -> battery.getDrawable() != null
                && shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_75percent);
        grip.battery(20);
        talk.until(app, a -> shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_25percent);
    }

    @Test
    public void gripButtonsTalkAndItsStandbyEndsOnTheScreen() throws Exception {
        // Push-to-talk mode is stored before launch, so the grip's button drives the room's PTT
        // button.
        TalkModeRepository.INSTANCE.update(new TalkMode.Ptt(false));
        TalkRoomFragment room = inRoom("BX21A0042", "2.5.1");
        Checkable ptt = room.requireView().findViewById(R.id.fragment_talk_room_ptt_button);
        grip.press();
        talk.until(app, a -> ptt.isChecked());
        grip.release();
        talk.until(app, a -> !ptt.isChecked());

        // Volume 0 brings up the standby dialog among the room's child fragments; the fragment can
        // exist before its Dialog, so both are checked.
        grip.volume(0);
        talk.until(app, a -> room.getChildFragmentManager().findFragmentByTag("StandbyModeDialogFragment") instanceof DialogFragment
                && ((DialogFragment) room.getChildFragmentManager().findFragmentByTag("StandbyModeDialogFragment")).getDialog() != null);
        DialogFragment standby = (DialogFragment) room.getChildFragmentManager().findFragmentByTag("StandbyModeDialogFragment");
        // Switching standby off on the screen must send "silent off" to the grip and dismiss the
        // dialog.
        standby.getDialog().findViewById(R.id.fragment_standby_mode_off).performClick();
        talk.until(app, a -> grip.received().contains("silent off")
                && room.getChildFragmentManager().findFragmentByTag("StandbyModeDialogFragment") == null);
    }

    /** A low level is announced at most once a minute, the first minute in the room included. */
    @Test
    public void lowBatteryIsAnnouncedAtMostOnceAMinute() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        ImageView battery = talkRoom(main).requireView().findViewById(R.id.battery_icon);
        // The expected announcement for 10%, formatted from the app's own string.
        String ten = String.format(main.getString(R.string.tts_bonx_low_battery_old), 10);
        grip.battery(20);
        talk.until(app, a -> battery.getDrawable() != null
                && shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_25percent);
        // At 20% nothing is announced yet, because the first minute in the room counts toward the
        // once-a-minute limit.
        assertNotEquals(String.format(main.getString(R.string.tts_bonx_low_battery_old), 20), spoken());

        // a minute on: the last alert's time is the view model's own, with no way in but reflection
        ReflectionHelpers.setField(main.obtainTalkRoomViewModel(), "datePrevBatteryAlert", System.currentTimeMillis() - 61_000);
        grip.battery(10);
        // The drop to 10% is spoken, now that a minute has passed.
        talk.until(app, a -> ten.equals(spoken()));
        grip.battery(5);
        // The drop to 5% within the same minute still changes the icon to 0%, but the last spoken
        // text must stay the 10% one.
        talk.until(app, a -> shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_0percent);
        assertEquals(ten, spoken());
    }

    @Test
    public void outdatedGripFirmwareShowsTheUpdateNotice() throws Exception {
        MainActivity main = home("BX21A0042", "2.4.7");
        // Firmware 2.4.7 counts as outdated here, so the update notice's dialog fragment must
        // appear.
        talk.until(app, a -> main.getSupportFragmentManager().findFragmentByTag("FirmwareUpdateWebViewDialogFragment") != null);
    }
}
