/*
 * Robolectric tests of the sign-in screen, reached either from account set-up's sign-in link or
 * from a guest's account settings. Accounts are registered through AccountFlow.call. The test then
 * types into the fields and clicks buttons, and checks the outcome in TokenRepository, in the user
 * held by the activity, in Hawk storage, or in the text on screen. resetPassword opens the reset
 * dialog inside the login fragment and reports whether its OK button was enabled.
 * AccountFlow.reset runs after each test, since every test begins again with
 * AccountFlow.firstLaunch.
 */
package co.jalterel.view.fragment;

import static co.jalterel.view.activity.AccountFlow.PASSWORD;
import static co.jalterel.view.activity.AccountFlow.call;
import static co.jalterel.view.activity.AccountFlow.click;
import static co.jalterel.view.activity.AccountFlow.type;
import static co.jalterel.view.activity.AccountFlow.view;
import static co.jalterel.view.activity.AccountFlow.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.data.model.BonxUser;
import co.jalterel.data.model.UserType;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.view.activity.LoginActivity;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.SplashActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.orhanobut.hawk.Hawk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import standin.Servers;

/** The sign-in screen, from account set-up and from the account settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoginFragmentTest {
    /**
     * Every test signs in or makes a guest, so account state is cleared before the next test's
     * first launch.
     */
    @After
    public void noAccountLeft() throws Exception {
        AccountFlow.reset();
    }


    /** A user with a password at the API stand-in; its id. */
    private static long registerUser(String email) throws Exception {
        // Registers directly at the API, as another client would, and returns the id from the
        // response data.
        return call("POST", "/v2/users/register", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", null)
                .get("id").getAsLong();
    }

    /** The sign-in screen reached from account set-up's "sign in" link. */
    private static AppDriver loginFromAccountSetup() throws Exception {
        // The sign-in link is on account set-up, which is reached through a first launch.
        AppDriver app = AccountFlow.firstLaunch();
        AccountFlow.accountSetup(app);
        click(app, R.id.fragment_account_initialize_button_login);
        // The login fragment's view appears only after the link's click is handled, so the test
        // waits for its button.
        app.waitFor(a -> a.findViewById(R.id.fragment_login_button) != null, 5000);
        return app;
    }

    /**
     * Both fields are filled before the click, because the button's enabled state depends on both
     * values.
     */
    private static void signIn(AppDriver app, String email, String password) {
        type(app, R.id.fragment_login_email, email);
        type(app, R.id.fragment_login_password, password);
        click(app, R.id.fragment_login_button);
    }

    @Test
    public void signInOpensTheMainScreen() throws Exception {
        String email = AccountFlow.email("signin");
        long id = registerUser(email);
        AppDriver app = loginFromAccountSetup();
        signIn(app, email, PASSWORD);
        // MainActivity opens before the signed-in user is loaded, hence the second wait.
        MainActivity main = app.waitFor(MainActivity.class);
        app.waitFor(a -> AccountFlow.user(a) != null, 10000);
        assertEquals(email, AccountFlow.user(main).getEmail());
        // The stored user id must be the registered account's id.
        assertEquals(id, (long) TokenRepository.INSTANCE.getUserId());
    }

    /** A guest signing in to another account starts over from the splash screen with that account. */
    @Test
    public void signInFromAGuestSwitchesAccount() throws Exception {
        String email = AccountFlow.email("switch");
        long id = registerUser(email);
        AppDriver app = AccountFlow.firstLaunch();
        // Starts as a guest named "Before", so that signing in switches from one account to
        // another.
        AccountFlow.guest(app, "Before");
        AccountFlow.accountSettings(app);
        click(app, R.id.open_login);
        app.waitFor(LoginActivity.class);
        app.waitFor(a -> a.findViewById(R.id.fragment_login_button) != null, 5000);
        signIn(app, email, PASSWORD);
        // Waiting for the splash screen and then the main screen checks that the switch restarts
        // the app from the splash screen.
        app.waitFor(SplashActivity.class);
        app.waitFor(MainActivity.class);
        // Any user is not enough here: the guest was already a user, so the wait is for the new
        // email.
        app.waitFor(a -> AccountFlow.user(a) != null && email.equals(AccountFlow.user(a).getEmail()), 10000);
        assertEquals(id, (long) TokenRepository.INSTANCE.getUserId());
    }

    @Test
    public void theLoginScreenKeepsTheAdvertisingId() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        AccountFlow.guest(app, "Ads");
        AccountFlow.accountSettings(app);
        click(app, R.id.open_login);
        LoginActivity login = app.waitFor(LoginActivity.class);
        // The advertising id is stored under the Hawk key AD_ID some time after the screen opens,
        // so the test polls for up to 10 seconds.
        app.waitFor(a -> Hawk.get("AD_ID", null) != null, 10000);
        // The stored value must equal the id AdvertisingIdClient reports for this activity.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(login).getId(), Hawk.get("AD_ID"));
    }

    @Test
    public void facebookSignInOpensTheMainScreen() throws Exception {
        AppDriver app = loginFromAccountSetup();
        // Nothing is typed; the button alone must sign in, giving a user of type FACEBOOK.
        click(app, R.id.fragment_login_facebook);
        MainActivity main = app.waitFor(MainActivity.class);
        app.waitFor(a -> AccountFlow.user(a) != null, 10000);
        BonxUser user = AccountFlow.user(main);
        assertEquals(UserType.FACEBOOK, user.getType());
        assertEquals("Stand-in", user.getFirstName());
        assertTrue(user.getEmail(), user.getEmail().endsWith("@example.invalid"));
    }

    @Test
    public void passwordResetIsConfirmed() throws Exception {
        String email = AccountFlow.email("reset");
        registerUser(email);
        AppDriver app = loginFromAccountSetup();
        resetPassword(app, email);
        // The confirmation appears only after the OK click's request completes, so this waits for
        // the text.
        waitForText(app, "A password reset email has been sent.");
    }

    /** Opens the reset dialog, types the address and presses OK when it is enabled; false when it is not. */
    private static boolean resetPassword(AppDriver app, String email) throws Exception {
        // Without this pause, the reset link's click could land within a second of the previous
        // click and be ignored.
        app.settle(1000); // the app takes one click a second
        click(app, R.id.fragment_login_reset_password);
        FragmentActivity activity = (FragmentActivity) app.current;
        // The reset dialog belongs to the fragment tagged "Login2CFragment", so it is looked up in
        // that fragment's child manager, not the activity's.
        androidx.fragment.app.Fragment login = activity.getSupportFragmentManager().findFragmentByTag("Login2CFragment");
        app.waitFor(a -> login.getChildFragmentManager().findFragmentByTag("PasswordResetDialogFragment") != null, 5000);
        AlertDialog dialog = (AlertDialog) ((PasswordResetDialogFragment) login.getChildFragmentManager()
                .findFragmentByTag("PasswordResetDialogFragment")).requireDialog();
        ((TextView) dialog.findViewById(R.id.fragment_password_reset_email)).setText(email);
        // OK stays disabled for an address the dialog rejects; the dialog is then closed, so the
        // next call starts with none open.
        if (!dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
            dialog.dismiss();
            return false;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }

    /** Bad input is refused before any request; server refusals and a lost connection are shown. */
    @Test
    public void signInAndResetErrorsAreShown() throws Exception {
        String email = AccountFlow.email("wrong");
        registerUser(email);
        AppDriver app = loginFromAccountSetup();

        // An empty email with a valid password must keep the button disabled.
        type(app, R.id.fragment_login_email, "");
        type(app, R.id.fragment_login_password, PASSWORD);
        assertFalse(view(app, R.id.fragment_login_button).isEnabled());
        // So must a malformed address; neither case reaches the server.
        type(app, R.id.fragment_login_email, "not-an-email");
        assertFalse(view(app, R.id.fragment_login_button).isEnabled());

        // Lets a second pass so the sign-in click is not ignored after the earlier clicks.
        app.settle(1000);
        signIn(app, email, "wrong-password");
        // The server refuses the wrong password and the message is shown.
        waitForText(app, "wrong email or password");
        // A refused sign-in leaves the app on account set-up.
        assertTrue(app.screen(), app.current instanceof co.jalterel.view.activity.AccountInitializeActivity);

        // A malformed address leaves OK disabled, so resetPassword returns false and sends
        // nothing.
        assertFalse(resetPassword(app, "not-an-email"));
        // A well-formed but unregistered address is sent, and the server's refusal is shown next.
        assertTrue(resetPassword(app, AccountFlow.email("nobody")));
        waitForText(app, "no account with a password for");

        app.settle(1000);
        // With the servers stopped, the next sign-in cannot connect.
        Servers.stop();
        try {
            signIn(app, email, PASSWORD);
            waitForText(app, "No network connection");
        } finally {
            // Inside finally, so Servers.api() is called even if the wait throws; RoomSteps.call
            // also calls it before each request.
            Servers.api();
        }
        // None of the failed attempts may leave a token stored.
        assertNull(TokenRepository.INSTANCE.getToken());
    }
}
