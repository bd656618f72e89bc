package co.jalterel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import co.jalterel.AppDriver;
import co.jalterel.repository.TokenRepository;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** What the launch does with the service status and a stored token. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SplashActivityTest {
    @After
    public void noAccountLeft() throws Exception {
        AccountFlow.reset();
    }


    /** An installed version below the server's minimum opens the store page instead of going on. */
    @Test
    public void anOldVersionIsSentToTheStore() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        Application application = app.current.getApplication();
        // Sets the installed version to 0.0 so that it falls below the server's minimum.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionName = "0.0";
        AccountFlow.relaunch(app);
        Intent store = null;
        // The main looper is run and polled every 20 ms for up to 10 s; if no intent comes, store
        // stays null and the next check fails.
        for (long end = System.currentTimeMillis() + 10000; store == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            store = shadowOf(application).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=co.jalterel.go", store.getDataString());
        // The launch stops at the splash screen.
        assertTrue(app.screen(), app.current instanceof SplashActivity);
    }

    /** Under maintenance the launch goes no further (the maintenance screen shows nothing by design). */
    @Test
    public void maintenanceStopsTheLaunch() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        // Switches the server's status; it is cleared in finally so later tests see the service
        // running.
        System.setProperty("standin.server_status", "maintenance");
        try {
            AccountFlow.relaunch(app);
            // Allows 1.5 s for anything to happen; the splash must then still be shown and not
            // finishing.
            app.settle(1500);
            assertTrue(app.screen(), app.current instanceof SplashActivity);
            assertFalse(app.current.isFinishing());
        } finally {
            System.clearProperty("standin.server_status");
        }
    }

    /** A token the server no longer knows: token and user are cleared and the sign-in screen shows why. */
    @Test
    public void unknownTokenSendsToTheLoginScreen() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        // An id and a token that the server never issued.
        TokenRepository.INSTANCE.saveUserToken(424242L, "no-such-token");
        AccountFlow.relaunch(app);
        app.waitFor(LoginActivity.class);
        AccountFlow.waitForText(app, "unknown or missing token");
        assertNull(TokenRepository.INSTANCE.getToken());
        assertNull(TokenRepository.INSTANCE.getUserId());
        assertNull(AccountFlow.user(app.current));
    }
}
