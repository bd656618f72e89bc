/*
 * Checks that logging out and deleting the account from the account settings screen both bring the
 * app back to the tutorial, with no stored token and no user on the application. Each test starts
 * from a first launch, registers a user through AccountFlow, and opens the settings from the
 * drawer. Deletion is also checked at the server, which refuses the old token afterwards. After
 * each test, reset nulls the account singletons so the next test starts with no account.
 */
package co.jalterel.view.activity;

import static co.jalterel.view.activity.AccountFlow.call;
import static co.jalterel.view.activity.AccountFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.TokenRepository;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/** Leaving the account from the account settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountExitTest {
    /**
     * Runs after every test, so a failing test still leaves no token, repository or API client
     * behind for the next one.
     */
    @After
    public void noAccountLeft() throws Exception {
        AccountFlow.reset();
    }


    @Test
    public void logOutReturnsToTheStart() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        MainActivity main = AccountFlow.registered(app, AccountFlow.email("logout"));
        AccountSettingsActivity settings = AccountFlow.accountSettings(app);
        click(app, R.id.fragment_account_setting_logout);
        // The settings screen finishes with its result, which Android hands back to the main screen.
        ShadowActivity finished = shadowOf(settings);
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver the result by itself, so the finished screen's result code
        // and intent are handed to main's shadow by hand. The request intent is rebuilt with
        // newIntent.
        shadowOf(main).receiveResult(AccountSettingsActivity.Companion.newIntent(main), finished.getResultCode(),
                finished.getResultIntent());
        // Main acts on that result by going to the tutorial, which is only reached once the result
        // is handled.
        app.waitFor(TutorialActivity.class);
        assertNull(TokenRepository.INSTANCE.getToken());
        assertNull(AccountFlow.user(app.current));
    }

    @Test
    public void deleteAccountReturnsToTheStart() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        AccountFlow.registered(app, AccountFlow.email("delete"));
        // Read before deleting, so the server's answer to this token can be checked afterwards.
        String token = TokenRepository.INSTANCE.getToken();
        AccountSettingsActivity settings = AccountFlow.accountSettings(app);
        // Cancelled once, the confirmation comes again.
        confirmation(app, settings).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits up to 5000 ms for the cancelled dialog's fragment to be removed. Without this, the
        // next confirmation could find the old fragment by its tag.
        app.waitFor(a -> settings.getSupportFragmentManager().findFragmentByTag(DELETE) == null, 5000);
        confirmation(app, settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(TutorialActivity.class);
        assertNull(TokenRepository.INSTANCE.getToken());
        assertNull(AccountFlow.user(app.current));
        // Error code 401001 from GET /v2/users with the old token shows the account is gone at the
        // server.
        assertEquals(401001, call("GET", "/v2/users", null, token).get("code").getAsInt());
    }

    /**
     * Tag under which the settings screen adds the delete dialog fragment. Both waits and the
     * lookup depend on it matching.
     */
    private static final String DELETE = "AccountSettingAct:Delete";

    /** The delete button's confirmation dialog. */
    private static AlertDialog confirmation(AppDriver app, AccountSettingsActivity settings) throws Exception {
        click(app, R.id.fragment_account_settings_delete);
        app.waitFor(a -> settings.getSupportFragmentManager().findFragmentByTag(DELETE) != null, 5000);
        // The fragment's dialog is cast to AlertDialog so the tests can fetch its buttons by
        // BUTTON_POSITIVE and BUTTON_NEGATIVE.
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(DELETE)).requireDialog();
    }
}
