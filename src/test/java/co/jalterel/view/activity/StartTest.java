/*
 * Launches the app with no account stored and waits through the shared driver for the tutorial
 * activity to appear. The driver's screen text is passed as the assertion message, so a failure
 * shows what was on screen instead.
 */
package co.jalterel.view.activity;

import static org.junit.Assert.assertTrue;

import co.jalterel.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The launch checks the service status and, with no account, shows the tutorial. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    @Test
    public void firstLaunchWithNoAccountShowsTheTutorial() throws Exception {
        AppDriver app = AppDriver.launch(null);
        TutorialActivity tutorial = app.waitFor(TutorialActivity.class);
        assertTrue(app.screen(), tutorial != null);
    }
}
