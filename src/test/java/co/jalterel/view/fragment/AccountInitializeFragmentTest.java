/*
 * Registers a guest from a nickname along AccountFlow's first-launch path. It checks the user on
 * the main screen, the stored user id, and the server's own record fetched with the stored token.
 * The reset after each test clears the account, so later tests start with none.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;

import co.jalterel.AppDriver;
import co.jalterel.data.model.BonxUser;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A guest account from a nickname, on the launch after the tutorial. (The optional icon is
 * not driven here: Robolectric's ImageDecoder can't show the picked picture in the ImageView.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountInitializeFragmentTest {
    @After
    public void noAccountLeft() throws Exception {
        AccountFlow.reset();
    }

    @Test
    public void guestRegistrationOpensTheMainScreen() throws Exception {
        AppDriver app = AccountFlow.firstLaunch();
        MainActivity main = AccountFlow.guest(app, "Guesty");
        BonxUser user = AccountFlow.user(main);
        assertEquals("Guesty", user.getNickname());
        // The stored id is unboxed to long so that assertEquals(long, long) is chosen and the two
        // ids are compared as numbers.
        assertEquals(user.getId(), (long) TokenRepository.INSTANCE.getUserId());
        // Fetching the account with the stored token shows both that the token works and that the
        // server holds the guest type and nickname.
        JsonObject me = AccountFlow.call("GET", "/v2/users", null, TokenRepository.INSTANCE.getToken());
        assertEquals("guest", me.get("type").getAsString());
        assertEquals("Guesty", me.get("nickname").getAsString());
    }
}
