/*
 * Robolectric tests that start from a guest's main screen, change the talk settings and the debug
 * drawer's VAD fields, and check that each change reaches Hawk storage, TalkSettingRepository and
 * the intents started for TalkService. The intent checks depend on the order of calls: openMain
 * and drag empty the started-service queue, and command then reads everything queued since that
 * point. The app field is set again by openMain in each test, and signOut clears the token
 * singleton after each test.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.TalkService;
import co.jalterel.core.VadParams;
import co.jalterel.repository.TalkSettingRepository;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.TalkSettingActivity;
import com.orhanobut.hawk.Hawk;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The talk settings from the drawer, and the VAD tuning in the talk room's debug drawer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TalkSettingTest {
    /**
     * Set by openMain. waitFor and settle poll its current activity, which the first test points
     * at the standalone settings screen.
     */
    private AppDriver app;

    @Test
    public void settingsAreStoredAndReachTheTalkService() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.talkSetting).performClick();
        app.waitFor(a -> a.findViewById(R.id.fragment_talk_setting_noise) != null, 5000);
        // Opening the screen starts the mic test for the meter.
        assertNotNull(command("bonx_command_mictest_start"));

        SwitchCompat tts = main.findViewById(R.id.fragment_talk_setting_tts);
        // The test records the switch's starting state so it passes whichever default applies.
        // Because the Hawk default is that same state, a missing key makes the next check fail.
        boolean spoken = tts.isChecked();
        tts.performClick();
        assertEquals(!spoken, Hawk.get("TTS_SETTING", spoken));

        // A drag ending at 48 snaps to the 50 step; 50 % noise filter reaches the service.
        drag(main.findViewById(R.id.fragment_talk_setting_noise), 48);
        assertEquals(Integer.valueOf(50), Hawk.get("VAD_SETTING"));
        VadParams sent = command("bonx_command_update_vad_params").getParcelableExtra("bonx_extra_vad_params");
        assertEquals(2.25, sent.getK0(), 1e-9);
        assertEquals(1.5, sent.getPar0(), 1e-9);
        assertEquals(2.25, TalkSettingRepository.INSTANCE.getVadParams().getK0(), 1e-9);

        // A drag ending off the steps stays where it is.
        drag(main.findViewById(R.id.fragment_talk_setting_booster), 80);
        assertEquals(Integer.valueOf(80), Hawk.get("BOOSTER_SETTING"));
        // A progress of 80 is sent as the amount 0.8. If the extra were missing, the default 0
        // would fail the check.
        assertEquals(0.8, command("bonx_command_update_distortion_amount").getDoubleExtra("bonx_extra_distortion_amount", 0), 1e-9);

        // The meter follows the mic power the service reports (32767 is full scale).
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("bonx_notify_mic_input_power").putExtra("bonx_extra_mic_power", 16384.0));
        // This lets the broadcast be delivered before the meter is read.
        app.settle(50);
        // The full-scale ratio is 16384 / 32767 ≈ 0.50002, which gives a progress of 50.
        assertEquals(50, ((SeekBar) main.findViewById(R.id.fragment_talk_setting_volume)).getProgress());

        // The settings screen opened on its own shows what was stored.
        TalkSettingActivity screen = Robolectric.buildActivity(TalkSettingActivity.class).setup().get();
        // Without this, later settle calls would still poll MainActivity.
        app.current = screen;
        app.settle(50);
        // These values come only from storage, because this activity is freshly built.
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.fragment_talk_setting_noise)).getProgress());
        assertEquals(80, ((SeekBar) screen.findViewById(R.id.fragment_talk_setting_booster)).getProgress());
        assertEquals(!spoken, ((SwitchCompat) screen.findViewById(R.id.fragment_talk_setting_tts)).isChecked());
    }

    @Test
    public void debugDrawerSendsTunedVadParams() throws Exception {
        MainActivity main = openMain();
        EditText e0 = main.findViewById(R.id.e0_field);
        Button update = main.findViewById(R.id.update_button);
        // The test waits until the drawer has filled e0 with the current parameters, so the
        // unchanged state can be checked.
        app.waitFor(a -> !e0.getText().toString().isEmpty(), 5000);
        // Nothing changed yet: nothing to update.
        assertFalse(update.isEnabled());
        e0.setText("70.5");
        app.waitFor(a -> update.isEnabled(), 5000);
        update.performClick();
        app.settle(50);
        VadParams sent = command("bonx_command_update_vad_params").getParcelableExtra("bonx_extra_vad_params");
        assertEquals(70.5, sent.getE0(), 1e-9);
        assertEquals(70.5, TalkSettingRepository.INSTANCE.getVadParams().getE0(), 1e-9);
        assertFalse(update.isEnabled());
    }

    @After
    public void signOut() {
        // TokenRepository.INSTANCE outlives the test, so clearing it here makes the next test's
        // launch start signed out.
        TokenRepository.INSTANCE.setToken(null);
        TokenRepository.INSTANCE.setUserId(null);
    }

    /** A guest made at the API stand-in, on the main screen. */
    private MainActivity openMain() throws Exception {
        app = AppDriver.launch(null);
        MainActivity main = AccountFlow.guestHome(app);
        // Commands sent during launch and sign-in are discarded, so command only sees those caused
        // by the test's own actions.
        drainCommands();
        return main;
    }

    /** The user dragging the bar and letting go at the given place. */
    private void drag(SeekBar bar, int at) throws Exception {
        drainCommands();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called directly in the order start, set, stop, like a real drag, so any
        // work the fragment does on release runs.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(at);
        listener.onStopTrackingTouch(bar);
        app.settle(50);
    }

    private void drainCommands() {
        Application context = RuntimeEnvironment.getApplication();
        // Each call removes one intent, so the empty loop empties the queue.
        while (shadowOf(context).getNextStartedService() != null) { }
    }

    /** The last command of that action sent to the talk service since the last drain. */
    private Intent command(String action) {
        List<Intent> sent = new ArrayList<>();
        // Reading the whole queue here means a later lookup for another action only sees intents
        // sent after this call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sent.add(i);
        }
        Intent found = null;
        for (Intent i : sent) {
            // Both the action and the target class must match. Later matches overwrite earlier
            // ones, so the last one wins.
            if (action.equals(i.getAction()) && TalkService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        // The failure message lists every intent read, to show what was sent instead.
        assertTrue(action + " not among " + sent, found != null);
        return found;
    }
}
