package co.jalterel.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import co.jalterel.AppDriver;
import co.jalterel.core.headset.TalkServiceHost;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import standin.Servers;

/** Steps the room tests share: users made in the API stand-in, a signed-in start, finding fragments. */
final class RoomSteps {
    static final String API = "https://api.talkapp.example";

    private RoomSteps() {
    }

    /** A user of the stand-in: {id, token}; registered with an email when asked. */
    static JsonObject newUser(boolean registered) throws Exception {
        // Makes a user with no email and returns its id and token.
        JsonObject user = call("POST", "/v2/users/gen", null);
        String token = user.get("token").getAsString();
        if (registered) {
            // A random UUID makes every email unique. UUID characters need no URL encoding.
            call("POST", "/v2/users/register?email=" + UUID.randomUUID() + "@example.com&password=secret1", token);
        }
        return user;
    }

    /** One API call as another client would make it; the envelope's data, or an AssertionError. */
    static JsonObject call(String method, String path, String token) throws Exception {
        Servers.api();
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        // With a null token, as for the first call in newUser, the header reads "JWT null".
        c.setRequestProperty("X-BONX-TOKEN", "JWT " + token);
        c.setRequestProperty("Accept", "application/json");
        // Other methods send an empty body. Parameters travel in the query string.
        if (!method.equals("GET") && !method.equals("DELETE")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        // Error statuses are read from the error stream, so the server's JSON envelope is still
        // parsed and reported.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any status other than "ok" throws, naming the method, path and whole body.
        if (!"ok".equals(body.get("status").getAsString())) {
            throw new AssertionError(method + " " + path + " -> " + body);
        }
        // Data that is null, an array or a plain value gives an empty object, so callers find
        // fields absent instead of failing a cast.
        return body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
    }

    /** A room made by another user, with its key: {room_id, key, sharecode}. */
    static JsonObject othersRoom(String name) throws Exception {
        String token = newUser(false).get("token").getAsString();
        // Only spaces are encoded, so names must hold no other characters reserved in a URL.
        JsonObject info = call("POST", "/v2/rooms?name=" + name.replace(" ", "%20"), token);
        long id = info.get("room_id").getAsLong();
        // The room is read back for its id and name. Its key comes from a separate call and is
        // added as "key".
        JsonObject room = call("GET", "/v2/room/" + id, token);
        JsonObject key = call("GET", "/v2/room/" + id + "/key", token);
        room.add("key", key.get("key"));
        return room;
    }

    /** Whether the room is among the user's favourites in the API stand-in. */
    static boolean isFavourite(JsonObject user, JsonObject room) throws Exception {
        return call("GET", "/v2/room/" + room.get("id").getAsLong(), user.get("token").getAsString()).get("is_favorite").getAsBoolean();
    }

    /** The user joins the room through the API, as on another device: it is in the user's history. */
    static void member(JsonObject user, JsonObject room) throws Exception {
        call("POST", "/v2/rooms/join?key=" + room.get("key").getAsString(), user.get("token").getAsString());
    }

    /**
     * The app started from its launcher, then, with the user's token stored as the app stores it
     * after signing in, started again (through a link when given) to the main screen. The device
     * lets the app ignore battery optimisation, as a user who allowed it.
     */
    static MainActivity signedIn(AppDriver app, JsonObject user, Uri link) throws Exception {
        // The service is stopped and its queued commands are cleared, so requests from an earlier
        // start do not reach this one.
        talk.stop();
        talk.commands.clear();
        // Waits for the first splash to pass, so the restart comes from a settled activity.
        until(app, a -> !(a instanceof SplashActivity), 15000);
        Activity before = app.current;
        Context context = RuntimeEnvironment.getApplication();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // The token is saved before the restart, so the splash screen finds a signed-in user.
        TokenRepository.INSTANCE.saveUserToken(user.get("id").getAsLong(), user.get("token").getAsString());
        Intent splash = new Intent(before, SplashActivity.class);
        if (link != null) {
            splash.setAction(Intent.ACTION_VIEW).setData(link);
        }
        before.startActivity(splash);
        // The check against before makes sure the main screen returned is the newly started one.
        return (MainActivity) until(app, a -> a instanceof MainActivity && a != before, 15000);
    }

    /** The app's talk service, run as Android would. */
    static final TalkServiceHost talk = new TalkServiceHost();

    /** AppDriver.waitFor with the app's talk service requests delivered meanwhile. */
    static Activity until(AppDriver app, java.util.function.Predicate<Activity> condition, long millis) throws Exception {
        // The service is pumped on every poll. The condition is tested only when pump returns
        // true.
        return app.waitFor(a -> talk.pump() && condition.test(a), millis);
    }

    /** Lets the app run for a while, its talk service included. */
    static void settle(AppDriver app, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The limit is 15 seconds past the wanted time, so the wait ends on the clock, not on the
        // limit.
        until(app, a -> System.currentTimeMillis() > end, millis + 15000);
    }

    /** Waits until the text is on screen (activity, fragments or dialogs). */
    static void shows(AppDriver app, String text) throws Exception {
        try {
            until(app, a -> screen(app).contains(text), 15000);
        } catch (AssertionError e) {
            // Adds everything on screen to the failure message.
            throw new AssertionError("no " + text + " on " + screen(app), e);
        }
    }

    /** The driver's screen plus the texts of dialogs shown by fragments inside fragments. */
    static String screen(AppDriver app) {
        StringBuilder out = new StringBuilder(app.screen());
        if (app.current instanceof FragmentActivity) {
            for (Fragment f : allFragments((FragmentActivity) app.current)) {
                if (f instanceof androidx.fragment.app.DialogFragment) {
                    android.app.Dialog d = ((androidx.fragment.app.DialogFragment) f).getDialog();
                    // The dialog fragment's name is added even when its dialog is not showing,
                    // which marks that it is present.
                    out.append(" [").append(f.getClass().getSimpleName()).append("]");
                    if (d != null && d.isShowing()) {
                        texts(d.getWindow().getDecorView(), out);
                    }
                }
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Views that are not visible, and everything under them, add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" | ").append(text);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Waits until the talk room shows the room of that name. */
    static void inRoom(AppDriver app, String name) throws Exception {
        until(app, a -> ((android.widget.TextView) a.findViewById(co.jalterel.R.id.room_name)).getText().toString()
                .equals(name), 15000);
    }

    /** Enters a room the way a history row does, and waits until the talk room shows it. */
    static void enter(AppDriver app, MainActivity main, JsonObject room) throws Exception {
        join(main).joinRoomWithId(room.get("id").getAsLong());
        inRoom(app, room.get("name").getAsString());
    }

    static JoinFragment join(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        return home.findJoin();
    }

    /** Every fragment of the activity, children included. */
    static java.util.List<Fragment> allFragments(FragmentActivity activity) {
        java.util.List<Fragment> out = new java.util.ArrayList<>();
        java.util.ArrayDeque<androidx.fragment.app.FragmentManager> managers = new java.util.ArrayDeque<>();
        managers.add(activity.getSupportFragmentManager());
        while (!managers.isEmpty()) {
            // Managers are walked breadth first. Only fragments that are added have their child
            // manager searched.
            for (Fragment f : managers.poll().getFragments()) {
                out.add(f);
                if (f.isAdded()) {
                    managers.add(f.getChildFragmentManager());
                }
            }
        }
        return out;
    }

    /** The first fragment of that type, anywhere in the activity, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : allFragments(activity)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        // Fails with the view id instead of a NullPointerException on click.
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
    }
}
