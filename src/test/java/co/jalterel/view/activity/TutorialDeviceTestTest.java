/*
 * Drives the tutorial from launch to its last page with a headset grip connected, then checks the
 * test page. TalkServiceHost does every tap and wait. The grip is connected to the kept Bluetooth
 * adapter before the return from Bluetooth settings, and the test then waits until the next button
 * is enabled before paging on. It ends once text-to-speech has spoken the speaker-test string.
 */
package co.jalterel.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.headset.TalkServiceHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowTextToSpeech;
import standin.headset.BluetoothAdapterShadow;
import standin.headset.Headset;

/** The tutorial's test page names the grip, shows its mic level (the mic test) and speaks through it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = BluetoothAdapterShadow.class)
public class TutorialDeviceTestTest {
    @Test
    public void testPageShowsTheGripMicLevelAndSpeaks() throws Exception {
        TalkServiceHost talk = new TalkServiceHost();
        AppDriver app = AppDriver.launch(null);
        TutorialActivity tutorial = (TutorialActivity) talk.until(app, a -> a instanceof TutorialActivity);
        talk.tap(app, R.id.activity_tutorial_start_button);
        talk.tap(app, R.id.activity_tutorial_button);
        // The grip gets a name and a version string, and its name is the text the test page must
        // later show.
        Headset.grip("BX21A0042", "2.5.1").connect(TalkServiceHost.keptAdapter());
        talk.backFromBluetoothSettings(tutorial);
        talk.until(app, a -> a.findViewById(R.id.activity_tutorial_button).isEnabled());
        androidx.viewpager.widget.ViewPager pager = tutorial.findViewById(R.id.activity_tutorial_pager);
        // Taps next until the pager reaches its last page, at most four times, so a page that
        // never advances ends the loop instead of tapping forever.
        for (int i = 0; i < 4 && pager.getCurrentItem() < pager.getAdapter().getCount() - 1; i++) {
            talk.tap(app, R.id.activity_tutorial_button); // the permission step takes a tap of its own
        }

        // The page counts as ready only when three things hold: the level bar exists, the device
        // name matches the grip, and the bar's progress is above zero, which means a mic level has
        // arrived.
        talk.until(app, a -> a.findViewById(R.id.pager_tutorial_test_volume) != null
                && ((TextView) a.findViewById(R.id.pager_tutorial_test_device_name)).getText().toString().equals("BX21A0042")
                && ((SeekBar) a.findViewById(R.id.pager_tutorial_test_volume)).getProgress() > 0);

        tutorial.findViewById(R.id.pager_tutorial_test_btn_tts).performClick();
        String speakerTest = tutorial.getString(R.string.tts_speaker_test);
        // The tap may not be spoken at once, so this waits until the last text-to-speech instance
        // exists and its last spoken text equals the speaker-test string.
        talk.until(app, a -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && speakerTest.equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    }
}
