/*
 * Robolectric tests of joining a room from the main screen's join screen. Each test first creates
 * users and rooms through RoomSteps, then starts the app signed in. It then joins by typing a
 * six-digit key, by a share link passed to the splash screen, or by tapping a history row, and
 * waits until the talk room shows the room's name. RoomSteps.talk is static and shared, so it is
 * stopped after every test. row is also used by RoomListFragmentTest. expire edits the server's
 * room record by reflection so that a key runs out.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.data.model.Room;
import co.jalterel.repository.RoomRepository;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import standin.Servers;

/** Joining a room by its key, by a share link and from the history list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class JoinFragmentTest {
    /**
     * RoomSteps.talk is static, so without this a talk service started by one test would keep
     * running into the next.
     */
    @org.junit.After
    public void endTalk() {
        RoomSteps.talk.stop();
    }

    /**
     * Box ids in digit order: box i receives character i of the key.
     */
    private static final int[] DIGITS = {R.id.component_room_number_input1, R.id.component_room_number_input2,
            R.id.component_room_number_input3, R.id.component_room_number_input4,
            R.id.component_room_number_input5, R.id.component_room_number_input6};

    /** Types the key into the six boxes (one digit each) and presses start when it is enabled. */
    private static boolean typeAndStart(JoinFragment join, String key) {
        // A key shorter than six leaves the remaining boxes empty; for example "12345" fills five
        // boxes and clears the sixth.
        for (int i = 0; i < DIGITS.length; i++) {
            ((EditText) join.requireView().findViewById(DIGITS[i])).setText(i < key.length() ? key.substring(i, i + 1) : "");
        }
        View start = join.requireView().findViewById(R.id.join_start_button);
        if (start.isEnabled()) {
            start.performClick();
        }
        // Read again after the click; callers take false to mean start stayed disabled, so the key
        // was refused before any request.
        return start.isEnabled();
    }

    @Test
    public void joiningWithAKeyShowsTheRoom() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Key Room");
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, RoomSteps.newUser(false), null);
        // True means the six digits enabled start and the click was made.
        assertTrue(typeAndStart(RoomSteps.join(main), room.get("key").getAsString()));
        RoomSteps.inRoom(app, "Key Room");
        // The id the repository records as last joined must be the one the server gave the room.
        assertEquals(room.get("id").getAsLong(), (long) RoomRepository.INSTANCE.getLastJoinedRoomId());
    }

    @Test
    public void shortWrongAndExpiredKeysAreRefused() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Old Room");
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, RoomSteps.newUser(false), null);
        JoinFragment join = RoomSteps.join(main);
        String key = room.get("key").getAsString();
        assertFalse(typeAndStart(join, key.substring(0, 5)));
        // Changes the key by one, so it is well formed but wrong: "123456" becomes "123457", and
        // "999999" wraps to "000000" through the modulo, with %06d keeping the leading zeros.
        String wrong = String.format("%06d", (Integer.parseInt(key) + 1) % 1_000_000);
        assertTrue(typeAndStart(join, wrong));
        RoomSteps.shows(app, "Invalid room key");
        // Closes the first error dialog; otherwise the second "Invalid room key" check would pass
        // on the old dialog.
        dismissDialogs(main);
        RoomSteps.settle(app, 1100); // the start button takes one tap a second
        // With the key expired, the correct key is now refused as well.
        expire(room.get("id").getAsLong());
        typeAndStart(join, key);
        RoomSteps.shows(app, "Invalid room key");
        // The room's name must not be on screen, showing that no room was entered.
        assertFalse(app.screen().contains("Old Room"));
    }

    @Test
    public void aShareLinkJoinsItsRoomAndAnUnknownCodeIsReported() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Shared Room");
        AppDriver app = AppDriver.launch(null);
        JsonObject user = RoomSteps.newUser(false);
        // The link goes to the splash screen as the data of an ACTION_VIEW intent; its last path
        // segment is the room's sharecode.
        RoomSteps.signedIn(app, user, Uri.parse("https://talkapp.example/room/sharecode/" + room.get("sharecode").getAsString()));
        RoomSteps.inRoom(app, "Shared Room");
        // Same user and link shape with an unknown code must report an error instead of joining.
        RoomSteps.signedIn(app, user, Uri.parse("https://talkapp.example/room/sharecode/nosuchcode"));
        RoomSteps.shows(app, "Invalid share code");
    }

    @Test
    public void aHistoryRowRejoinsItsRoom() throws Exception {
        JsonObject room = RoomSteps.othersRoom("History Room");
        JsonObject user = RoomSteps.newUser(false);
        // Joining through the API before launch puts the room in the history that the list loads
        // at start.
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RecyclerView list = main.findViewById(R.id.fragment_join_history_list);
        // Rows appear only after the history loads, so this polls for up to 15 seconds while the
        // talk service is pumped.
        RoomSteps.until(app, a -> row(list, room.get("id").getAsLong()) != null, 15000);
        row(list, room.get("id").getAsLong()).performClick();
        RoomSteps.inRoom(app, "History Room");
    }

    /** The history row showing the room of that id, or null. */
    static View row(RecyclerView list, long roomId) {
        // Only views currently attached to the list are searched, so a row not laid out returns
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Matches on the Room stored as the view's tag; children whose tag is not a Room are
            // skipped.
            if (child.getTag() instanceof Room && ((Room) child.getTag()).getId() == roomId) {
                return child;
            }
        }
        return null;
    }

    private static void dismissDialogs(MainActivity main) {
        // Searches fragments at every depth, since a MessageDialogFragment may belong to a child
        // fragment manager.
        for (androidx.fragment.app.Fragment f : RoomSteps.allFragments(main)) {
            if (f instanceof MessageDialogFragment) {
                ((MessageDialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }

    /** Lets the room's key run out in the API stand-in. */
    @SuppressWarnings("unchecked")
    private static void expire(long roomId) throws Exception {
        Object api = Servers.api();
        // The server object keeps rooms in a private field mapping room id to room record.
        Field rooms = api.getClass().getDeclaredField("rooms");
        rooms.setAccessible(true);
        // Holds the server object's monitor while editing, so the change does not interleave with
        // code synchronizing on that object.
        synchronized (api) {
            Object room = ((Map<Long, Object>) rooms.get(api)).get(roomId);
            Field expiry = room.getClass().getDeclaredField("keyExpiry");
            expiry.setAccessible(true);
            // One second in the past, so the key already counts as expired at the next join.
            expiry.set(room, Instant.now().minusSeconds(1));
        }
    }
}
