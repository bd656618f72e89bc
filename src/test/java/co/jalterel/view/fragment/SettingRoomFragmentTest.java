package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** R10: editing the current room from its share dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingRoomFragmentTest {
    @After
    public void endTalk() {
        RoomSteps.stopTalk();
    }

    @Test
    public void aNewNameIsSavedAndShownInTheTalkRoom() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Plain Room");
        JsonObject user = RoomSteps.newUser(false);
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.fragment_talk_room_icon_area);
        RoomSteps.until(app, a -> RoomSteps.fragment(main, ShareRoomDialogFragment.class) != null
                && RoomSteps.fragment(main, ShareRoomDialogFragment.class).getDialog() != null, 15000);
        Dialog share = RoomSteps.fragment(main, ShareRoomDialogFragment.class).getDialog();
        share.findViewById(R.id.fragment_dialog_invite_setting_room_area).performClick();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, SettingRoomFragment.class) != null
                && RoomSteps.fragment(main, SettingRoomFragment.class).getView() != null, 15000);
        SettingRoomFragment setting = RoomSteps.fragment(main, SettingRoomFragment.class);
        TextView name = setting.requireView().findViewById(R.id.fragment_setting_room_name);
        RoomSteps.until(app, a -> name.getText().toString().equals("Plain Room"), 15000);
        RoomSteps.settle(app, 1100);
        name.setText("");
        setting.requireView().findViewById(R.id.save_button_ok).performClick();
        RoomSteps.settle(app, 1100);
        name.setText("Renamed Room");
        setting.requireView().findViewById(R.id.save_button_ok).performClick();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, SettingRoomFragment.class) == null, 15000);
        RoomSteps.inRoom(app, "Renamed Room");
        assertEquals("Renamed Room", RoomSteps.call("GET", "/v2/room/" + room.get("id").getAsLong(),
                user.get("token").getAsString()).get("name").getAsString());
        assertNull(RoomSteps.fragment(main, MessageDialogFragment.class));
    }
}
