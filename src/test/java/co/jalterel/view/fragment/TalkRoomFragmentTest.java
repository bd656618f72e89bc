/*
 * Checks the talk room's star button and a two-finger gesture on the home header, driving the
 * running app through RoomSteps. A registered member favours and then unfavours the room, and the
 * star's drawable and the server's favourite state follow each tap. A guest tapping the star gets
 * a full-screen page instead, and the star stays off. An API error posted straight into the view
 * model opens the same page without showing the server's message. A long two-finger press switches
 * recording on, and a short one afterwards leaves it on.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.data.model.ApiErrorResponse;
import co.jalterel.data.net.ApiException;
import co.jalterel.view.activity.MainActivity;
import com.google.gson.JsonObject;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Favouring the current room, and switching its recording on from the home header. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TalkRoomFragmentTest {
    /**
     * Stops the talk host shared through RoomSteps after each test, so no talk survives into the
     * next one.
     */
    @org.junit.After
    public void endTalk() {
        RoomSteps.talk.stop();
    }


    /**
     * Robolectric's drawable shadow records the resource id a drawable was made from, so the on
     * and off stars can be told apart by id rather than by pixels.
     */
    private static int star(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.favorite_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * First page of the user's favourite rooms, returned as raw JSON text.
     */
    private static String favourites(JsonObject user) throws Exception {
        return RoomSteps.call("GET", "/v2/rooms/favorites?page=1", user.get("token").getAsString()).toString();
    }

    @Test
    public void aRegisteredUserFavoursAndUnfavoursTheRoom() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Star Room");
        JsonObject user = RoomSteps.newUser(true);
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        main.findViewById(R.id.favorite_icon).performClick();
        // The drawable changes only after the app has handled the tap, so the test waits for it
        // rather than asserting at once.
        RoomSteps.until(app, a -> star(main) == R.drawable.like_star_on, 15000);
        assertTrue(RoomSteps.isFavourite(user, room));
        // Lets the first toggle's work finish before the star is tapped again.
        RoomSteps.settle(app, 1100);
        main.findViewById(R.id.favorite_icon).performClick();
        RoomSteps.until(app, a -> star(main) == R.drawable.like_star_off, 15000);
        assertTrue(!RoomSteps.isFavourite(user, room));
    }

    @Test
    public void aGuestAndAnApiRefusalForGuestsGetThePleaseRegisterPage() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Guest Room");
        JsonObject user = RoomSteps.newUser(false);
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        // For this user the tap opens AllPurposeFragment instead of favouring, and the star must
        // still show the off drawable.
        main.findViewById(R.id.favorite_icon).performClick();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, AllPurposeFragment.class) != null, 15000);
        assertEquals(R.drawable.like_star_off, star(main));
        AllPurposeFragment page = RoomSteps.fragment(main, AllPurposeFragment.class);
        // The page is closed so that the next check starts without one.
        page.close();
        RoomSteps.until(app, a -> RoomSteps.fragment(main, AllPurposeFragment.class) == null, 15000);
        // Posts an API error, shaped as a refusal for a guest on the favourite endpoint, straight
        // into the view model's error command; postValue delivers it on the main looper, which the
        // wait below turns.
        main.obtainTalkRoomViewModel().getOnErrorCommand().postValue(ApiException.Companion.apiError(
                HttpUrl.get(RoomSteps.API + "/v2/room/1/favorite"),
                new ApiErrorResponse("error", 403001, "Registration required", "not permitted for a guest user")));
        RoomSteps.until(app, a -> RoomSteps.fragment(main, AllPurposeFragment.class) != null, 15000);
        // The page stands in for the error: the server's title text must not appear anywhere on
        // screen.
        assertTrue(!RoomSteps.screen(app).contains("Registration required"));
    }

    @Test
    public void aTwoFingerLongPressOnTheHomeHeaderTogglesRecording() throws Exception {
        JsonObject room = RoomSteps.othersRoom("Rec Room");
        JsonObject user = RoomSteps.newUser(false);
        RoomSteps.member(user, room);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.enter(app, main, room);
        View recording = main.findViewById(R.id.recording_area);
        // A fresh room starts with the recording area hidden.
        assertTrue(recording.getVisibility() != View.VISIBLE);
        // A hold of 2100 ms is long enough to switch recording on, which both the area and the
        // server's is_recording flag must then show.
        twoFingerPress(app, main.findViewById(R.id.fragment_home_header), 2100);
        RoomSteps.until(app, a -> recording.getVisibility() == View.VISIBLE, 15000);
        assertTrue(RoomSteps.call("GET", "/v2/room/" + room.get("id").getAsLong(), user.get("token").getAsString())
                .get("is_recording").getAsBoolean());
        // A 500 ms hold is too short to toggle anything, so recording stays on afterwards.
        twoFingerPress(app, main.findViewById(R.id.fragment_home_header), 500);
        RoomSteps.settle(app, 1000);
        assertEquals(View.VISIBLE, recording.getVisibility());
    }

    /** Two fingers down on the view, held for the given time, then lifted. */
    private static void twoFingerPress(AppDriver app, View view, long holdMillis) throws Exception {
        assertNotNull(view);
        // Every event shares down time t; the two lifts carry t plus holdMillis as their event
        // time, so the gesture reads as held for that long from the events themselves.
        long t = SystemClock.uptimeMillis();
        // Pointers 0 and 1 sit 30 px apart on the same row for every event; the first DOWN and the
        // last UP report one pointer, the two middle events report both.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 10;
        coords[1].x = 40;
        coords[1].y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger goes down: pointer index 1 is packed into the action's pointer-index
        // bits next to ACTION_POINTER_DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Both fingers stay down while the app runs for the hold time.
        RoomSteps.settle(app, holdMillis);
        // The second finger lifts first, then the final UP ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
