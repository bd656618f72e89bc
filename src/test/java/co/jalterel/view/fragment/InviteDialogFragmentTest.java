/*
 * Creates a room, or opens an existing room's share dialog, then checks the invite dialog against
 * the API: its key, its link, its 24-hour countdown and its share intent. invite() waits on the
 * dialog fragment of the given type, reads the last joined room id, and fetches the key and link
 * with the user's token. createRoom() sets the user, app and main fields that the tests then use.
 * After each test, the shared talk is stopped.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.RoomRepository;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.triggertrap.seekarc.SeekArc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Creating a room and its invite, sharing the current room, cancelling a new room. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InviteDialogFragmentTest {
    /** The test's user, launch and main screen. */
    private JsonObject user;
    /**
     * Set by createRoom(), or by the test itself, before any step reads them.
     */
    private AppDriver app;
    private MainActivity main;

    @org.junit.After
    public void endTalk() {
        RoomSteps.talk.stop();
    }


    /**
     * Reads a TextView's text in the dialog. It fails if the id is missing there or is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the dialog shows the room (its name, which also arms the cancel button), its key
     * and link (each arrives on its own), and checks key and link against the API.
     */
    private static Dialog invite(AppDriver app, MainActivity main, Class<? extends InviteDialogFragment> type,
                                 JsonObject user) throws Exception {
        // Waits up to 30 seconds for the dialog to exist with an https link and a non-empty room
        // name.
        RoomSteps.until(app, a -> {
            InviteDialogFragment f = RoomSteps.fragment(main, type);
            return f != null && f.getDialog() != null && text(f.getDialog(), R.id.fragment_dialog_invite_url).startsWith("https://")
                    && !text(f.getDialog(), R.id.fragment_dialog_invite_room_name).isEmpty();
        }, 30000);
        Dialog dialog = RoomSteps.fragment(main, type).getDialog();
        // The invite belongs to the room last joined, so creating or entering a room must come
        // first.
        long id = RoomRepository.INSTANCE.getLastJoinedRoomId();
        String token = user.get("token").getAsString();
        String key = RoomSteps.call("GET", "/v2/room/" + id + "/key", token).get("key").getAsString();
        // Non-breaking spaces are stripped before comparing, so the key matches however the dialog
        // groups its characters. It gets its own 15-second wait because it arrives separately.
        RoomSteps.until(app, a -> text(dialog, R.id.fragment_dialog_invite_roomkey).replace("\u00a0", "").equals(key), 15000);
        assertEquals(RoomSteps.call("GET", "/v2/room/" + id + "/url", token).get("url").getAsString(),
                text(dialog, R.id.fragment_dialog_invite_url));
        // A new key runs 24 hours: the countdown shows 23 hours, its arc is full.
        assertEquals(dialog.getContext().getString(R.string.fragment_dialog_invite_remain_h, 23L), text(dialog, R.id.fragment_dialog_invite_seek_text));
        assertEquals(100, ((SeekArc) dialog.findViewById(R.id.fragment_dialog_invite_seek)).getProgress());
        dialog.findViewById(R.id.fragment_dialog_invite_share_url_area).performClick();
        // The share intent is read from the activities started through the application.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(dialog, R.id.fragment_dialog_invite_url), share.getStringExtra(Intent.EXTRA_TEXT));
        return dialog;
    }

    /** A new user, signed in, who creates a room: its invite once it shows the room. */
    private Dialog createRoom() throws Exception {
        user = RoomSteps.newUser(false);
        app = AppDriver.launch(null);
        main = RoomSteps.signedIn(app, user, null);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.create_room_button);
        return invite(app, main, CreateRoomDialogFragment.class, user);
    }

    @Test
    public void creatingARoomEntersItAndShowsItsInvite() throws Exception {
        Dialog dialog = createRoom();
        String name = text(dialog, R.id.fragment_dialog_invite_room_name);
        // A room created this way is named with the prefix Room, which the failure message shows.
        assertTrue(name, name.startsWith("Room "));
        dialog.findViewById(R.id.fragment_dialog_invite_ok).performClick();
        // OK closes the dialog, and inRoom then checks that the app is in the room of that name.
        RoomSteps.inRoom(app, name);
    }

    @Test
    public void cancellingANewRoomLeavesIt() throws Exception {
        Dialog dialog = createRoom();
        long id = RoomRepository.INSTANCE.getLastJoinedRoomId();
        // Creating the room connected the talk. The log is then cleared, so the checks below see
        // only what the cancel caused.
        assertTrue(RoomSteps.talk.commands.toString(), RoomSteps.talk.commands.contains("bonx_command_connect"));
        RoomSteps.talk.commands.clear();
        dialog.findViewById(R.id.fragment_dialog_invite_cancel).performClick();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, CreateRoomDialogFragment.class) == null, 15000);
        // Cancelling clears the last joined room, and the server's record of that room has no
        // members left.
        assertNull(RoomRepository.INSTANCE.getLastJoinedRoomId());
        JsonObject room = RoomSteps.call("GET", "/v2/room/" + id, user.get("token").getAsString());
        assertEquals(0, room.getAsJsonArray("members").size());
        RoomSteps.until(app, a -> RoomSteps.talk.commands.contains("bonx_command_disconnect"), 15000);
        // After the disconnect, no connect follows, so the talk is not reopened.
        assertFalse(RoomSteps.talk.commands.toString(), RoomSteps.talk.commands.contains("bonx_command_connect"));
    }

    @Test
    public void theRoomIconOpensTheShareDialog() throws Exception {
        // A room owned by another user. The test's user is made a member before launch, then
        // enters the room from the main screen.
        JsonObject room = RoomSteps.othersRoom("Share Room");
        user = RoomSteps.newUser(false);
        RoomSteps.member(user, room);
        app = AppDriver.launch(null);
        main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.fragment_talk_room_icon_area);
        Dialog dialog = invite(app, main, ShareRoomDialogFragment.class, user);
        assertEquals("Share Room", text(dialog, R.id.fragment_dialog_invite_room_name));
        // The share dialog hides its cancel button, so only the create dialog can leave a room
        // this way.
        assertEquals(View.GONE, dialog.findViewById(R.id.fragment_dialog_invite_cancel).getVisibility());
    }
}
