/*
 * Tests the drawer's web-page entries and the help dialog on the main screen, each starting from a
 * guest made at the API server through AccountFlow.guestHome. One test walks a table of entries:
 * it opens each page, checks the WebView's URL, its Accept-Language header and the toolbar title,
 * then closes the page with the toolbar's navigation button. The other checks that the help pager
 * turns by itself and closes from its last page, and that a second MainActivity adds no help
 * dialog. After each test, the token and user id are cleared.
 */
package co.jalterel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.fragment.HelpDialogFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The drawer's web pages and licences, and the help dialog on the first launch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DrawerPagesTest {
    /**
     * Driver made by openMain. Its current activity is what waitFor and screen look at, so the
     * tests set it by hand when they switch screens.
     */
    private AppDriver app;

    @Test
    public void drawerEntriesOpenTheirPages() throws Exception {
        MainActivity main = openMain();
        // Each row holds the view to click, the expected title's string id and the URL's string
        // id. A 0 in the last column marks the licences entry, whose URL is a bundled asset rather
        // than a string resource.
        int[][] entries = {
                {R.id.aboutBonxMenuText, R.string.about_bonx_title, R.string.company_url},
                {R.id.termsOfUseMenuText, R.string.leftdrawer_terms_caption, R.string.terms_url},
                {R.id.privacyPolicyMenuText, R.string.leftdrawer_privacypolicy_caption, R.string.privacy_policy_url},
                {R.id.newsMenuText, R.string.leftdrawer_news_caption, R.string.notice_url},
                {R.id.supportMenuText, R.string.leftdrawer_support_caption, R.string.inquiry_url},
                {R.id.licenseMenuText, R.string.leftdrawer_license_caption, 0},
        };
        for (int[] entry : entries) {
            main.findViewById(entry[0]).performClick();
            WebViewActivity page = app.waitFor(WebViewActivity.class);
            String url = entry[2] == 0 ? "file:///android_asset/licenses.html" : main.getString(entry[2]);
            WebView web = page.findViewById(R.id.fragment_webview_webview);
            // The shadow records the last URL and headers passed to the WebView, so nothing is
            // actually fetched.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The site's language follows the device's (ja, else en).
            assertEquals("en", shadowOf(web).getLastAdditionalHttpHeaders().get("Accept-Language"));
            assertEquals(main.getString(entry[1]), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
            // The toolbar's back closes the page.
            navigationButton(page.findViewById(R.id.toolbar)).performClick();
            // Clicking the navigation button only marks the page as finishing, which is what this
            // checks.
            assertTrue(page.isFinishing());
            // The driver still points at the finishing page, so it is set back to main before the
            // next row is clicked.
            app.current = main;
        }
        // The licences page is bundled with the app.
        assertTrue(main.getAssets().open("licenses.html").read() > 0);
    }

    @Test
    public void helpShowsOnTheFirstLaunchOnly() throws Exception {
        MainActivity main = openMain();
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment");
        // app.screen() is the failure message, so a missing dialog reports what was shown instead.
        assertTrue(app.screen(), help != null && help.getDialog().isShowing());
        Dialog dialog = help.getDialog();
        ViewPager pages = dialog.findViewById(R.id.fragment_help_viewpager);
        // The pages turn by themselves every 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pages.getCurrentItem());
        // Jumps to the last page without animation; settling then lets the page's views update
        // before the close button is searched.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        app.settle(50);
        // Searches the pager's child views for the close button that is visible, and fails if none
        // is.
        View close = visibleClose(pages);
        close.performClick();
        app.settle(50);
        assertFalse(dialog.isShowing());

        // A new MainActivity built directly stands in for a later start on the same stored state.
        // The help fragment must not be added this time.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.current = again;
        // Lets posted work on the main looper run first, so a help fragment added late would still
        // be found.
        app.settle(200);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment"));
    }

    @After
    public void signOut() {
        // Clears both fields directly, so the next test's launch finds no stored session.
        TokenRepository.INSTANCE.setToken(null);
        TokenRepository.INSTANCE.setUserId(null);
    }

    /**
     * Takes the first ImageButton child of the toolbar as its navigation button, and fails the
     * test if there is none.
     */
    private static View navigationButton(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static View visibleClose(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View close = pages.getChildAt(i).findViewById(R.id.pager_help_btn);
            if (close.getVisibility() == View.VISIBLE) {
                return close;
            }
        }
        throw new AssertionError("no close button shown");
    }

    /** A guest made at the API stand-in, on the main screen. */
    private MainActivity openMain() throws Exception {
        // guestHome stores a new guest's token and, if the launch has not reached the main screen,
        // launches again.
        app = AppDriver.launch(null);
        return AccountFlow.guestHome(app);
    }
}
