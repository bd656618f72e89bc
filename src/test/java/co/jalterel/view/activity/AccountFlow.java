package co.jalterel.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import co.jalterel.AppDriver;
import co.jalterel.BonxApplication;
import co.jalterel.R;
import co.jalterel.data.net.BonxApiClient;
import co.jalterel.repository.BonxRepository;
import co.jalterel.repository.TokenRepository;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import java.lang.reflect.Field;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.Robolectric;
import standin.Servers;

/** Steps the account tests share: a fresh start, a second launch, typing and clicking, the API stand-in. */
public final class AccountFlow {
    static final String API = "https://api.talkapp.example";
    /**
     * The password every account made here signs up with; the tests sign in with it again.
     */
    public static final String PASSWORD = "secret1";

    private AccountFlow() {
    }

    /** The app's first launch (it shows the tutorial). */
    public static AppDriver firstLaunch() throws Exception {
        // Reset first, so the launch finds no account and stops at the tutorial.
        reset();
        AppDriver app = AppDriver.launch(null);
        app.waitFor(TutorialActivity.class);
        return app;
    }

    /**
     * Drops the account singletons, as a new process would have them: they outlive a test in
     * Robolectric's class loader while the application is new each time. For the test's @After too,
     * so that the next test class starts with no account.
     */
    public static void reset() throws Exception {
        // TokenRepository reads Hawk when it is first used, so it has held a value only once Hawk was built.
        boolean tokenRead = Hawk.isBuilt();
        // Each pair names a class and one of its static fields, set to null below so the new
        // application does not get the old instances.
        for (String[] f : new String[][] {{BonxRepository.class.getName(), "repository"},
                {BonxApiClient.class.getName(), "instance"},
                {TokenRepository.class.getName(), "token"}, {TokenRepository.class.getName(), "userId"}}) {
            // Class.forName initialises the class it loads, so TokenRepository is not touched at
            // all until Hawk exists.
            if (!tokenRead && f[0].equals(TokenRepository.class.getName())) {
                continue;
            }
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            // Needed for fields that are not visible from this class.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Launches the app again from its launcher activity. */
    public static void relaunch(AppDriver app) {
        // Replaces the current activity with a newly set-up one; the one shown before is not
        // finished here.
        app.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A later launch once the tutorial was finished: the account set-up screen. */
    public static AccountInitializeActivity accountSetup(AppDriver app) throws Exception {
        // The same key the app checks, so the relaunch goes past the tutorial.
        Hawk.put("TUTORIAL_FINISHED", true);
        relaunch(app);
        return app.waitFor(AccountInitializeActivity.class);
    }

    /** A guest made on the account set-up screen, on the main screen. */
    public static MainActivity guest(AppDriver app, String nickname) throws Exception {
        accountSetup(app);
        return nameGuest(app, nickname);
    }

    /** The guest named on the account set-up screen now shown, on the main screen. */
    public static MainActivity nameGuest(AppDriver app, String nickname) throws Exception {
        type(app, R.id.fragment_account_initialize_input_name, nickname);
        click(app, R.id.fragment_account_initialize_button);
        MainActivity main = app.waitFor(MainActivity.class);
        // The main screen appears before the application holds the user; allow 10 s for the user
        // to arrive.
        app.waitFor(a -> user(a) != null, 10000);
        return main;
    }

    /** A registered user made at the API stand-in, signed in as the app keeps it, on the main screen. */
    public static MainActivity registered(AppDriver app, String email) throws Exception {
        // Registered directly at the server, not through the sign-up screen; the app learns of it
        // only from the saved token and the relaunch.
        JsonObject t = call("POST", "/v2/users/register", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", null);
        TokenRepository.INSTANCE.saveUserToken(t.get("id").getAsLong(), t.get("token").getAsString());
        // The relaunch is what picks up the token saved above.
        relaunch(app);
        MainActivity main = app.waitFor(MainActivity.class);
        app.waitFor(a -> user(a) != null, 10000);
        return main;
    }

    /** A guest made at the API stand-in, its token stored as the app stores it, on the main screen of a launch. */
    public static MainActivity guestHome(AppDriver app) throws Exception {
        // An empty body, not null: OkHttp refuses a POST without a request body.
        JsonObject t = call("POST", "/v2/users/gen", "", null);
        TokenRepository.INSTANCE.saveUserToken(t.get("id").getAsLong(), t.get("token").getAsString());
        // Had the launch already passed the token check, start it again as the user would.
        app.waitFor(a -> !(a instanceof SplashActivity), 15000);
        if (!(app.current instanceof MainActivity)) {
            relaunch(app);
        }
        MainActivity main = app.waitFor(MainActivity.class);
        // Gives the main screen time to finish its start-up work before the test goes on.
        app.settle(200);
        return main;
    }

    /** The drawer's account entry. */
    public static AccountSettingsActivity accountSettings(AppDriver app) throws Exception {
        click(app, R.id.accountSetting);
        return app.waitFor(AccountSettingsActivity.class);
    }

    public static co.jalterel.data.model.BonxUser user(Activity a) {
        return ((BonxApplication) a.getApplication()).getBonxUser();
    }

    /** A unique mail address. */
    public static String email(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    public static void type(AppDriver app, int id, String text) {
        ((TextView) view(app, id)).setText(text);
    }

    public static void click(AppDriver app, int id) {
        view(app, id).performClick();
    }

    public static View view(AppDriver app, int id) {
        View v = app.current.findViewById(id);
        // Fails with the screen's contents instead of a NullPointerException further on.
        assertTrue("no view " + id + " on " + app.screen(), v != null);
        return v;
    }

    /** Waits until the screen (dialogs included) shows the text. */
    public static void waitForText(AppDriver app, String text) throws Exception {
        app.waitFor(a -> app.screen().contains(text), 10000);
    }

    /** A call to the API stand-in, for a test's own set-up and checks; the data of the answer, or its error. */
    public static JsonObject call(String method, String path, String json, String token) throws Exception {
        Servers.api();
        // Sent even without a token, and then it reads "JWT null".
        Request.Builder rq = new Request.Builder().url(API + path).header("X-BONX-TOKEN", "JWT " + token);
        // A null body suits only methods without one, such as GET.
        rq.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        // The response is closed once its body has been read.
        try (Response r = new OkHttpClient().newCall(rq.build()).execute()) {
            // Every answer must be a JSON object; anything else throws here.
            JsonObject body = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Answers with a data wrapper are unwrapped; error answers come back whole, so callers
            // can read their code.
            return body.has("data") ? body.getAsJsonObject("data") : body;
        }
    }
}
