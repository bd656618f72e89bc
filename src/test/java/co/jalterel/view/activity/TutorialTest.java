/*
 * Walks the tutorial's pager with a local tap helper that clicks a button, then steps the main
 * looper and the pager's scroll frame by frame. One test runs the whole flow: the Bluetooth page
 * is skipped, then the video page, the permission page passed over when exempt, the test page, and
 * finally account setup with the stored finish flag. The other two stop on the permission page to
 * check the battery-exemption prompt and the refused-recording dialog. Each test starts with
 * open(), which clears the in-memory token and user id.
 */
package co.jalterel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;
import androidx.viewpager.widget.ViewPager;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.TokenRepository;
import com.orhanobut.hawk.Hawk;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/** The tutorial pages and their end, and the battery-optimisation exemption prompt on the permission page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TutorialTest {
    /**
     * Set by open(). Both tap() and the assertions read the current activity from it, so open()
     * must run first in each test.
     */
    private AppDriver app;

    @Test
    public void lastPageLeadsToAccountInitialize() throws Exception {
        TutorialActivity tutorial = open();
        ViewPager pager = tutorial.findViewById(R.id.activity_tutorial_pager);
        tap(R.id.activity_tutorial_start_button);
        tap(R.id.activity_tutorial_button);
        // No headset: the Bluetooth page's next is off, skip goes on.
        assertTrue(app.screen(), !tutorial.findViewById(R.id.activity_tutorial_button).isEnabled());
        tap(R.id.activity_tutorial_skip);
        // The video page plays the bundled clip and raises no error.
        VideoView video = pager.findViewById(R.id.activity_tutorial_video);
        assertNotNull(app.screen(), video);
        assertEquals("android.resource://co.jalterel/raw/tutorial_mv", shadowOf(video).getVideoURIString());
        assertNull(app.screen(), org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Marking the package exempt is what lets the next tap pass over the permission page.
        // Without it, that tap would start the exemption prompt, as the second test shows.
        shadowOf(tutorial.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(tutorial.getPackageName(), true);
        tap(R.id.activity_tutorial_button);
        // Recording allowed and exempt: the permission page is passed over to the test page.
        assertEquals(app.screen(), pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // The test page names the built-in mic and starts the mic test in the talk service.
        assertTrue(app.screen(), app.screen().contains(tutorial.getString(R.string.device_mic)));
        // startedServices() drains the recorded service starts, so this sees every start since
        // launch, and the mic-test start action must be among them.
        assertTrue(startedServices().contains("bonx_command_mictest_start"));
        tap(R.id.activity_tutorial_button);
        AccountInitializeActivity setup = app.waitFor(AccountInitializeActivity.class);
        // The flag is read with a default of false, so only a stored true passes.
        assertEquals(Boolean.TRUE, Hawk.get("TUTORIAL_FINISHED", false));
        // The next launch goes straight to account setup.
        app.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app.waitFor(a -> a instanceof AccountInitializeActivity && a != setup, 15000);
    }

    @Test
    public void permissionPageAsksForTheBatteryExemption() throws Exception {
        TutorialActivity tutorial = open();
        ViewPager pager = tutorial.findViewById(R.id.activity_tutorial_pager);
        toPermissionPage();
        int permissionPage = pager.getCurrentItem();
        // The permission page is second to last, directly before the test page.
        assertEquals(app.screen(), pager.getAdapter().getCount() - 2, permissionPage);
        // With no exemption set, this first click must start the settings prompt for this package
        // and leave the pager on the same page.
        tutorial.findViewById(R.id.activity_tutorial_button).performClick();
        Intent prompt = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        assertEquals("package:" + tutorial.getPackageName(), prompt.getDataString());
        assertEquals(permissionPage, pager.getCurrentItem());
        // The second tap moves on.
        tap(R.id.activity_tutorial_button);
        assertEquals(permissionPage + 1, pager.getCurrentItem());
    }

    @Test
    public void refusedRecordingShowsTheSettingsDialogAndStillAsksForTheExemption() throws Exception {
        TutorialActivity tutorial = open();
        // With RECORD_AUDIO denied, the permission tap requests it instead of moving on, which the
        // next lines check.
        shadowOf(tutorial.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        toPermissionPage();
        tutorial.findViewById(R.id.activity_tutorial_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(tutorial).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // The user refuses for good.
        tutorial.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Even after the refusal, the exemption prompt is still started. Once the app settles, the
        // access-permission dialog is on screen.
        Intent prompt = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        app.settle(50);
        assertTrue(app.screen(), app.screen().contains(tutorial.getString(R.string.accesspermission_title)));
    }

    /**
     * Launches first, then clears the in-memory token and user id before waiting for the tutorial,
     * so a value left by an earlier test in the same process does not count as an account.
     */
    private TutorialActivity open() throws Exception {
        app = AppDriver.launch(null);
        // A fresh install: no account left in memory by an earlier test.
        TokenRepository.INSTANCE.setToken(null);
        TokenRepository.INSTANCE.setUserId(null);
        return app.waitFor(TutorialActivity.class);
    }

    /**
     * From the first page: start, then next on the Bluetooth page, then skip (the only way on with
     * no headset), then next past the video page. That lands on the permission page.
     */
    private void toPermissionPage() throws Exception {
        tap(R.id.activity_tutorial_start_button);
        tap(R.id.activity_tutorial_button);
        tap(R.id.activity_tutorial_skip);
        tap(R.id.activity_tutorial_button);
    }

    /**
     * Pops every recorded service start until the shadow returns null. Each call therefore empties
     * the queue, and a second call sees only newer starts.
     */
    private static List<String> startedServices() {
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /**
     * Asserts the button is visible and enabled before clicking, so a tap on a hidden or disabled
     * button fails with the screen text instead of silently doing nothing.
     */
    private void tap(int id) throws Exception {
        View button = app.current.findViewById(id);
        assertTrue(app.screen(), button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        // Robolectric draws no frames: run the pager's scroll frame by frame, as the screen would.
        ViewPager pager = app.current.findViewById(R.id.activity_tutorial_pager);
        // Sixty 16 ms steps cover about 960 ms. Each step is followed by computeScroll, so the
        // scroller moves on and the pager settles on its target page.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // After the scroll, settle(50) lets any work the page change posted run before the next
        // assertion.
        app.settle(50);
    }
}
