/*
 * Drives the room settings screen through the app in Robolectric. A member of a room owned by
 * another user taps the talk room's icon to open the share dialog, and goes on from there to the
 * settings fragment. There the member first saves an empty name, then picks a gallery picture and
 * saves a new name. The result is checked on screen (the fragment is gone, the talk room shows the
 * new name, no message dialog is left) and on the server by reading the room back.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** Editing the current room from its share dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chosen background is decoded and shown
@LazyApplication(LazyLoad.ON)
public class SettingRoomFragmentTest {
    /**
     * Runs after each test whether it passed or failed; the talk host is a static on RoomSteps, so
     * stopping it here keeps one test's talk from reaching the next.
     */
    @After
    public void endTalk() {
        RoomSteps.talk.stop();
    }

    @Test
    public void aNewNameAndBackgroundAreSavedAndTheNameShownInTheTalkRoom() throws Exception {
        // The room belongs to someone else and the user is only added as a member, so the settings
        // are edited by a non-owner.
        JsonObject room = RoomSteps.othersRoom("Plain Room");
        JsonObject user = RoomSteps.newUser(false);
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.fragment_talk_room_icon_area);
        // The dialog fragment can be attached before its Dialog exists, so both must be present
        // before views are looked up in it.
        RoomSteps.until(app, a -> RoomSteps.fragment(main, ShareRoomDialogFragment.class) != null
                && RoomSteps.fragment(main, ShareRoomDialogFragment.class).getDialog() != null, 15000);
        Dialog share = RoomSteps.fragment(main, ShareRoomDialogFragment.class).getDialog();
        share.findViewById(R.id.fragment_dialog_invite_setting_room_area).performClick();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, SettingRoomFragment.class) != null
                && RoomSteps.fragment(main, SettingRoomFragment.class).getView() != null, 15000);
        SettingRoomFragment setting = RoomSteps.fragment(main, SettingRoomFragment.class);
        TextView name = setting.requireView().findViewById(R.id.fragment_setting_room_name);
        // The name field is filled from the loaded room; waiting for the known name keeps the
        // clear below from being overwritten by that load.
        RoomSteps.until(app, a -> name.getText().toString().equals("Plain Room"), 15000);
        RoomSteps.settle(app, 1100);
        // An empty name is saved first; the fragment must stay open after it, since its views are
        // used again below.
        name.setText("");
        setting.requireView().findViewById(R.id.save_button_ok).performClick();
        RoomSteps.settle(app, 1100);
        // A background picked in the gallery goes up with the new name.
        setting.requireView().findViewById(R.id.fragment_setting_room_background_area).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // A real 800 by 600 PNG is written so the app has an image it can decode; the class's
        // native graphics mode lets that decode yield a drawable.
        File picture = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picked file's URI is returned as the result of the very intent the app started, as a
        // gallery would answer it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView background = setting.requireView().findViewById(R.id.fragment_setting_room_bg);
        RoomSteps.until(app, a -> background.getDrawable() != null, 15000);
        RoomSteps.settle(app, 1100);
        name.setText("Renamed Room");
        setting.requireView().findViewById(R.id.save_button_ok).performClick();
        // The settings fragment disappearing is the sign that the save has finished.
        RoomSteps.until(app, a -> RoomSteps.fragment(main, SettingRoomFragment.class) == null, 15000);
        RoomSteps.inRoom(app, "Renamed Room");
        JsonObject saved = RoomSteps.call("GET", "/v2/room/" + room.get("id").getAsLong(), user.get("token").getAsString());
        assertEquals("Renamed Room", saved.get("name").getAsString());
        // The picked file was a PNG, yet the stored background must end in .jpeg; the reply is the
        // assertion message, so a failure shows what was saved.
        assertTrue(saved.toString(), saved.get("background").getAsString().endsWith(".jpeg"));
        assertNull(RoomSteps.fragment(main, MessageDialogFragment.class));
    }
}
