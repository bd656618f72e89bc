package co.jalterel.view.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.headset.TalkServiceHost;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.view.activity.MainActivity;
import com.orhanobut.hawk.Hawk;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowTextToSpeech;
import standin.headset.BluetoothAdapterShadow;
import standin.headset.Headset;

/** The grip in the talk room: its buttons (H2), status dialog (H4), registration (H5), battery (H6), firmware notice (H7). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = BluetoothAdapterShadow.class)
public class TalkRoomHeadsetTest {
    private final TalkServiceHost talk = new TalkServiceHost();
    private AppDriver app;
    private Headset grip;

    /** The app started with the grip paired, up to the home screen with the grip's SPP link open. */
    private MainActivity home(String serial, String firmware) throws Exception {
        app = AccountFlow.firstLaunch();
        grip = Headset.grip(serial, firmware).connect(TalkServiceHost.keptAdapter());
        MainActivity main = AccountFlow.guest(app, "Aiko");
        talk.until(app, a -> grip.received().contains("query firmware"));
        app.settle(300);
        return main;
    }

    private static String spoken() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        return tts.getLastSpokenText();
    }

    private static Fragment talkRoom(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
    }

    @Test
    public void middleClickMutesAndUnmutes() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        grip.middleClick();
        talk.until(app, a -> main.getString(R.string.tts_mute_on).equals(spoken()));
        grip.middleClick();
        talk.until(app, a -> main.getString(R.string.tts_mute_off).equals(spoken()));
    }

    @Test
    public void deviceIconOpensTheStatusWithSerialAndFirmware() throws Exception {
        MainActivity main = home("BX21A0042", "2.5.1");
        main.findViewById(R.id.device_icon_view).performClick();
        String firmware = main.getString(R.string.devicestatus_current_device_firmware, "2.5.1");
        talk.until(app, a -> app.screen().contains("BX21A0042") && app.screen().contains(firmware));
    }

    @Test
    public void connectedGripIsRegistered() throws Exception {
        home("BX21A0042", "2.5.1");
        talk.until(app, a -> earpieces().contains("\"serial\":\"1A0042\""));
        assertTrue(earpieces(), earpieces().contains("\"model\":\"BX2\""));
    }

    private static String earpieces() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.talkapp.example/v2/users").openConnection();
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
        grip.battery(70);
        talk.until(app, a -> battery.getDrawable() != null
                && shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_75percent);
        grip.battery(20);
        talk.until(app, a -> shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.battery_25percent);
    }
}
