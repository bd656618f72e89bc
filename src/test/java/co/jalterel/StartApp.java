package co.jalterel;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Starts the app under Robolectric with the stand-in servers running, as the README's start
 * command: BonxApplication, then the launcher activity (with -Dstart.link, a VIEW intent for that
 * link), following the activities it opens, and prints each screen it reaches. Not run as a test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {
    @Test
    public void start() throws Exception {
        // An empty property means no link.
        String link = System.getProperty("start.link", "");
        AppDriver app = AppDriver.launch(link.isEmpty() ? null : Uri.parse(link));
        String shown = "";
        long quietSince = System.currentTimeMillis();
        // start.seconds defaults to 20.
        long end = quietSince + Long.getLong("start.seconds", 20) * 1000;
        // Stops at the overall limit, or after 4 s with no new screen. A change at 3 s moves the
        // stop to 7 s at the earliest.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 4000) {
            app.settle(250);
            String screen = app.screen();
            // Only changes are printed, and each one restarts the quiet time.
            if (!screen.equals(shown)) {
                System.out.println("SCREEN " + screen);
                shown = screen;
                quietSince = System.currentTimeMillis();
            }
        }
    }
}
