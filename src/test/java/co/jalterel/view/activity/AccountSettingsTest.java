package co.jalterel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.data.net.BonxApiClient;
import co.jalterel.repository.BonxRepository;
import co.jalterel.repository.TokenRepository;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import standin.Servers;

/**
 * The drawer's account entry, the edit screens, the icon and the newsletter switch, each
 * through AccountSettingsActivity and the API client to the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the new icon is decoded and shown
public class AccountSettingsTest {
    private AppDriver app;
    private AccountSettingsActivity settings;
    /**
     * Token of the user made by open, used by me().
     */
    private String token;
    /**
     * That user's address, checked after edits and used to sign in.
     */
    private String email;

    /** The new nickname is saved, shown, and the talk service is asked to refresh the members. */
    @Test
    public void editNickname() throws Exception {
        open("Nick");
        click(R.id.fragment_account_setting_nickname_area);
        type(R.id.nickname_edittext, "Nicky");
        click(R.id.change_button);
        waitShown(R.id.fragment_account_setting_nickname, "Nicky");
        assertEquals("Nicky", me().get("nickname").getAsString());
        // The refresh request is recognised only by the action of a started service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> "bonx_command_send_refresh_member".equals(i.getAction())));
    }

    @Test
    public void editRealName() throws Exception {
        open("Nick");
        click(R.id.fragment_account_setting_name_area);
        type(R.id.firstname_edittext, "Taro");
        type(R.id.lastname_edittext, "Yamada");
        click(R.id.change_button);
        waitShown(R.id.fragment_account_setting_last_name, "Yamada");
        // No wait is needed here: waitShown on the last name already waited for the editor to
        // close.
        assertEquals("Taro", text(R.id.fragment_account_setting_first_name));
        assertEquals("Taro", me().get("first_name").getAsString());
        assertEquals("Yamada", me().get("last_name").getAsString());
    }

    /** The row holding the address opens the editor. */
    @Test
    public void editEmail() throws Exception {
        open("Nick");
        clickEmailRow();
        String changed = "new" + email;
        type(R.id.email_edittext, changed);
        click(R.id.change_button);
        waitShown(R.id.fragment_account_setting_email, changed);
        assertEquals(changed, me().get("email").getAsString());
    }

    /** The new password signs in afterwards. */
    @Test
    public void changePassword() throws Exception {
        open("Nick");
        click(R.id.fragemtn_account_setting_change_passowrd);
        type(R.id.current_password_edittext, "secret1");
        type(R.id.new_password_edittext, "secret22");
        // A retyped password that differs from the new one is refused on the screen.
        type(R.id.retype_password_edittext, "secret23");
        click(R.id.change_button);
        // Refused on the screen: the error is there at once, with no wait.
        assertNotNull(((TextView) settings.findViewById(R.id.retype_password_edittext)).getError());
        type(R.id.retype_password_edittext, "secret22");
        click(R.id.change_button);
        // The editor closing marks the change as done.
        app.waitFor(a -> a.findViewById(R.id.change_button) == null, 10000);
        // Signing in with the new password shows that the server accepted it.
        assertTrue(call("POST", "/v2/gettoken", "{\"email\":\"" + email + "\",\"password\":\"secret22\"}").has("token"));
    }

    /**
     * A picture picked in the gallery is resized and uploaded with the nickname. The screen
     * shows the picture through ImageView.setImageURI, which under Robolectric needs the native
     * graphics mode and java.io opened to it (--add-opens java.base/java.io=ALL-UNNAMED).
     */
    @Test
    public void changeIconFromGallery() throws Exception {
        open("Nick");
        click(R.id.fragment_account_setting_camera_icon);
        // The latest dialog is the chooser the camera icon just opened.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the entry whose picker intent is checked below.
        chooser.getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        File picture = File.createTempFile("gallery", ".png");
        // A blank 800x600 PNG in a temp file, which the app reads through a file URI.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        // No gallery runs under Robolectric, so the picker's result is handed over here.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.waitFor(a -> me().has("icon"), 10000);
        // Stored as JPEG although the picked file is PNG.
        assertTrue(me().get("icon").getAsString().endsWith(".jpeg"));
        // The nickname must survive the upload, because the two are sent together.
        assertEquals("Nick", me().get("nickname").getAsString());
    }

    @Test
    public void newsletterSwitch() throws Exception {
        open("Nick");
        // A new user starts with the newsletter off.
        assertFalse(me().get("is_dm").getAsBoolean());
        click(R.id.fragment_account_setting_mail_switch);
        // Each click flips the switch, and the test waits until the server agrees.
        app.waitFor(a -> me().get("is_dm").getAsBoolean(), 10000);
        click(R.id.fragment_account_setting_mail_switch);
        app.waitFor(a -> !me().get("is_dm").getAsBoolean(), 10000);
    }

    /**
     * Blank, too long or malformed input keeps the change buttons off; short passwords are marked
     * and nothing is sent. A user without a nickname (as from Facebook) can open the nickname editor.
     */
    @Test
    public void malformedFieldsAreRefused() throws Exception {
        // A null nickname makes a user without one.
        open(null);
        click(R.id.fragment_account_setting_nickname_area);
        // Spaces alone count as blank.
        type(R.id.nickname_edittext, "   ");
        assertFalse(settings.findViewById(R.id.change_button).isEnabled());
        // 31 characters are refused, so the limit is 30 at most.
        type(R.id.nickname_edittext, "x".repeat(31));
        assertFalse(settings.findViewById(R.id.change_button).isEnabled());
        back();
        click(R.id.fragment_account_setting_name_area);
        type(R.id.firstname_edittext, "Taro");
        // A first name alone is not enough.
        assertFalse(settings.findViewById(R.id.change_button).isEnabled());
        back();
        clickEmailRow();
        type(R.id.email_edittext, "not an address@");
        assertFalse(settings.findViewById(R.id.change_button).isEnabled());
        back();
        click(R.id.fragemtn_account_setting_change_passowrd);
        type(R.id.current_password_edittext, "secret1");
        type(R.id.new_password_edittext, "abc");
        type(R.id.retype_password_edittext, "abc");
        click(R.id.change_button);
        // Gives a request time to go out, if one were sent, so the checks below would catch it.
        app.settle(300);
        assertNotNull(((TextView) settings.findViewById(R.id.new_password_edittext)).getError());
        // Only the new password is marked; the current one passes the check.
        assertNull(((TextView) settings.findViewById(R.id.current_password_edittext)).getError());
        // The old password still signs in, so nothing was changed.
        assertTrue(call("POST", "/v2/gettoken", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").has("token"));
        // Nothing from the nickname editor reached the server either.
        assertFalse(me().has("nickname"));
    }

    /**
     * The API's refusals (old password wrong, address taken) are shown in a dialog and the editor
     * stays; the newsletter switch without a connection shows the network error.
     */
    @Test
    public void apiErrorsAreShown() throws Exception {
        open("Nick");
        String taken = AccountFlow.email("taken");
        // Another account takes this address before the app tries to use it.
        call("POST", "/v2/users/register", "{\"email\":\"" + taken + "\",\"password\":\"secret1\"}", null);
        click(R.id.fragemtn_account_setting_change_passowrd);
        // Well-formed but not the account's password, so it is the server that refuses it, not the
        // screen.
        type(R.id.current_password_edittext, "wrong12");
        type(R.id.new_password_edittext, "secret22");
        type(R.id.retype_password_edittext, "secret22");
        click(R.id.change_button);
        app.waitFor(a -> app.screen().contains("Wrong password"), 10000);
        assertNotNull(settings.findViewById(R.id.current_password_edittext));
        // Dismissed so that the latest dialog and the screen text afterwards belong to the next
        // error.
        ShadowDialog.getLatestDialog().dismiss();
        back();
        clickEmailRow();
        type(R.id.email_edittext, taken);
        click(R.id.change_button);
        app.waitFor(a -> app.screen().contains("Email already registered"), 10000);
        // The address is unchanged at the server.
        assertEquals(email, me().get("email").getAsString());
        assertNotNull(settings.findViewById(R.id.email_edittext));
        ShadowDialog.getLatestDialog().dismiss();
        back();
        // With the servers stopped, the switch's request has nothing to reach.
        Servers.stop();
        try {
            click(R.id.fragment_account_setting_mail_switch);
            app.waitFor(a -> app.screen().contains("No network connection"), 10000);
        } finally {
            // Started again even on failure, so the tests that follow find the server.
            Servers.api();
        }
    }

    /**
     * A registered user (made as the app makes one: a guest with a nickname, then signed up) whose
     * token the app finds stored when it starts; then the drawer's account entry. A null nickname
     * gives a user signed up without being a guest first. The app's singletons outlive a test in
     * Robolectric's class loader while the application is new, so they are dropped.
     */
    private void open(String nickname) throws Exception {
        // Dropped here too, since a test class run earlier may have left them behind.
        dropSingletons();
        Servers.api();
        email = AccountFlow.email("settings");
        String guest = nickname == null ? null
                : call("POST", "/v2/users/guest_register", "{\"nickname\":\"" + nickname + "\"}", null).get("token").getAsString();
        JsonObject t = call("POST", "/v2/users/register", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", guest);
        token = t.get("token").getAsString();
        app = AppDriver.launch(null);
        // Saved only once the application runs, because TokenRepository depends on Hawk being
        // built.
        TokenRepository.INSTANCE.saveUserToken(t.get("id").getAsLong(), token);
        // The first start may have decided before the token was stored (the tutorial): start again.
        if (app.waitFor(a -> a instanceof MainActivity || a instanceof TutorialActivity, 15000) instanceof TutorialActivity) {
            AccountFlow.relaunch(app);
        }
        app.waitFor(MainActivity.class);
        app.waitFor(a -> AccountFlow.user(a) != null, 10000);
        settings = AccountFlow.accountSettings(app);
    }

    /** The session is not left to the next test's application. */
    @After
    public void forgetSession() throws Exception {
        // Only when open ran; otherwise there is no session to remove.
        if (app != null) {
            TokenRepository.INSTANCE.removeUserToken();
        }
        dropSingletons();
    }

    /**
     * Unlike AccountFlow.reset, this leaves TokenRepository's fields to removeUserToken.
     */
    private static void dropSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {BonxRepository.class, BonxApiClient.class}) {
            // BonxRepository keeps its singleton in repository, BonxApiClient keeps it in
            // instance.
            Field f = c.getDeclaredField(c == BonxRepository.class ? "repository" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void click(int id) throws Exception {
        View v = settings.findViewById(id);
        assertNotNull(app.screen(), v);
        v.performClick();
        // A short settle lets the screen change from the click run before the next step.
        app.settle(100);
    }

    /** The row holding the address (it has no id of its own). */
    private void clickEmailRow() throws Exception {
        ((View) settings.findViewById(R.id.fragment_account_setting_email).getParent()).performClick();
        app.settle(100);
    }

    private void type(int id, String text) {
        ((TextView) settings.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private void back() throws Exception {
        settings.onBackPressed();
        app.settle(100);
    }

    private void waitShown(int id, String text) throws Exception {
        // Requires both the editor to be gone and the text to be shown, so a stale value before
        // closing does not pass.
        app.waitFor(a -> a.findViewById(R.id.change_button) == null && text.equals(text(id)), 10000);
    }

    private JsonObject me() {
        try {
            // Read fresh from the server every time, so waits that poll it can see changes.
            return call("GET", "/v2/users", null, token);
        } catch (Exception e) {
            // Wrapped so that me() can be used in wait lambdas, which cannot throw checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Without a token; the header then carries "JWT null".
        return call(method, path, json, null);
    }

    private JsonObject call(String method, String path, String json, String jwt) throws Exception {
        return AccountFlow.call(method, path, json, jwt);
    }
}
