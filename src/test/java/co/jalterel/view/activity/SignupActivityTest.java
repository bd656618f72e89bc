/*
 * Covers a guest turning into a registered user on the sign-up screen. signupFromAGuest runs a
 * first launch, names a guest, and opens the registration screen from account settings; signup
 * then fills in email and password and clicks. The success test checks through GET /v2/users that
 * the same user id now has type registration, the typed email and the guest's nickname. The error
 * test checks that bad input keeps the button off and that a taken address leaves the user a
 * guest.
 */
package co.jalterel.view.activity;

import static co.jalterel.view.activity.AccountFlow.PASSWORD;
import static co.jalterel.view.activity.AccountFlow.call;
import static co.jalterel.view.activity.AccountFlow.click;
import static co.jalterel.view.activity.AccountFlow.type;
import static co.jalterel.view.activity.AccountFlow.view;
import static co.jalterel.view.activity.AccountFlow.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.TokenRepository;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A guest registers with email and password from the account settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SignupActivityTest {
    /**
     * Runs after every test, so the guest or registered account never reaches the next test
     * class's application.
     */
    @After
    public void noAccountLeft() throws Exception {
        AccountFlow.reset();
    }


    private static AppDriver signupFromAGuest() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        AccountFlow.guest(app, "Upgrader");
        AccountFlow.accountSettings(app);
        click(app, R.id.open_registration);
        app.waitFor(SignupActivity.class);
        // The sign-up form appears after the activity itself does, so this waits up to 5000 ms for
        // its button before anyone types.
        app.waitFor(a -> a.findViewById(R.id.fragment_signup_button) != null, 5000);
        return app;
    }

    private static void signup(AppDriver app, String email, String password) {
        type(app, R.id.fragment_signup_email, email);
        type(app, R.id.fragment_signup_password, password);
        click(app, R.id.fragment_signup_button);
    }

    @Test
    public void guestSignsUpWithEmail() throws Exception {
        AppDriver app = signupFromAGuest();
        // Read before signing up; the equal id afterwards shows the guest was upgraded in place,
        // not replaced by a new user.
        long guestId = TokenRepository.INSTANCE.getUserId();
        String email = AccountFlow.email("signup");
        signup(app, email, PASSWORD);
        app.waitFor(MainActivity.class);
        // Uses the token the app holds after signing up, so this also shows the stored token
        // belongs to the upgraded user.
        JsonObject me = call("GET", "/v2/users", null, TokenRepository.INSTANCE.getToken());
        assertEquals(guestId, me.get("id").getAsLong());
        assertEquals("registration", me.get("type").getAsString());
        assertEquals(email, me.get("email").getAsString());
        assertEquals("Upgrader", me.get("nickname").getAsString());
    }

    /** Bad input is refused before any request; an address already in use is refused by the server. */
    @Test
    public void signupErrorsAreShown() throws Exception {
        String taken = AccountFlow.email("taken");
        // The address is registered before the app starts, so the later sign-up with it is refused
        // by the server and not by the screen.
        call("POST", "/v2/users/register", "{\"email\":\"" + taken + "\",\"password\":\"" + PASSWORD + "\"}", null);
        AppDriver app = signupFromAGuest();
        type(app, R.id.fragment_signup_email, "not-an-email");
        type(app, R.id.fragment_signup_password, PASSWORD);
        // A malformed address with a valid password is enough to keep the button disabled.
        assertFalse(view(app, R.id.fragment_signup_button).isEnabled());
        // The password "123" is too short, so the button stays disabled; the generic error text is
        // waited for next.
        signup(app, AccountFlow.email("short"), "123");
        assertFalse(view(app, R.id.fragment_signup_button).isEnabled());
        waitForText(app, "Something went wrong. Please try again.");

        app.settle(1000); // the app takes one click a second
        // Valid input, but the address was taken above, so the refusal comes from the server.
        signup(app, taken, PASSWORD);
        waitForText(app, "is already in use");
        // After the refusal the app stays on the sign-up screen instead of going to main.
        assertTrue(app.screen(), app.current instanceof SignupActivity);
        // The server still reports the user as a guest, so the refused sign-up changed nothing.
        assertEquals("guest", call("GET", "/v2/users", null, TokenRepository.INSTANCE.getToken()).get("type").getAsString());
    }
}
