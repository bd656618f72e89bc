/*
 * Robolectric tests of the room lists. These are the history list on the home join screen,
 * refreshed by a pull and edited from a row's menu, and the history and favourite lists opened by
 * show-all, which load more rooms on scrolling. Users, rooms, memberships and favourites are set
 * up through RoomSteps before launch. Lists are then polled with RoomSteps.until while the shared
 * talk service is pumped. rooms counts an adapter's real items and reaches past Paginate's wrapper
 * by reflection. pull calls the refresh listener directly. Rows are found with
 * JoinFragmentTest.row.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.adapter.RoomAdapter;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The home history list (refresh, delete) and the full history and favourite lists with paging. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RoomListFragmentTest {
    /**
     * The talk service is static, so it is stopped after each test to keep tests apart.
     */
    @After
    public void endTalk() {
        RoomSteps.talk.stop();
    }

    /** The rooms a list holds (its adapter sits inside Paginate's wrapper in the full lists). */
    private static int rooms(RecyclerView list) {
        // The home list uses RoomAdapter directly; in the full lists it is the wrapper's inner
        // adapter.
        Object adapter = list.getAdapter();
        if (!(adapter instanceof RoomAdapter)) {
            try {
                // getDeclaredMethod finds only a method declared on the wrapper's own class; a
                // missing method fails the test with an AssertionError.
                java.lang.reflect.Method wrapped = adapter.getClass().getDeclaredMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                adapter = wrapped.invoke(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Counts rooms through the adapter's own count, not the RecyclerView's item count.
        return ((RoomAdapter) adapter).getRealItemSize();
    }

    /** A swipe down on the list, as the user pulls to refresh. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is private, so it is read by reflection and called directly in
        // place of a real swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is set first, so a later false shows that the fragment cleared it after
        // reloading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void theHistoryRefreshesAndAnEntryIsDeleted() throws Exception {
        JsonObject first = RoomSteps.othersRoom("First Room");
        JsonObject second = RoomSteps.othersRoom("Second Room");
        JsonObject user = RoomSteps.newUser(false);
        RoomSteps.member(user, first);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RecyclerView list = main.findViewById(R.id.fragment_join_history_list);
        RoomSteps.until(app, a -> JoinFragmentTest.row(list, first.get("id").getAsLong()) != null, 15000);
        // The second room is joined only after the first load, so it can appear only through the
        // refresh.
        RoomSteps.member(user, second);
        pull(main.findViewById(R.id.fragment_join_swipe));
        RoomSteps.until(app, a -> JoinFragmentTest.row(list, second.get("id").getAsLong()) != null, 15000);
        // The spinner must be off once the new row is shown.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.fragment_join_swipe)).isRefreshing());

        // Opens the first room's row menu; Robolectric records the popup as the latest
        // PopupWindow.
        JoinFragmentTest.row(list, first.get("id").getAsLong()).findViewById(R.id.history_list_item_more).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        // The confirmation must name the room being deleted.
        RoomSteps.shows(app, "First Room");
        MessageDialogFragment confirm = RoomSteps.fragment(main, MessageDialogFragment.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RoomSteps.until(app, a -> JoinFragmentTest.row(list, first.get("id").getAsLong()) == null, 15000);
        // Only the second room remains in the list.
        assertEquals(1, rooms(list));
        // Checks the server as well: the first history page no longer lists the deleted room.
        String histories = RoomSteps.call("GET", "/v2/rooms/histories?page=1", user.get("token").getAsString()).toString();
        assertFalse(histories.contains("First Room"));
    }

    @Test
    public void showAllPagesThroughTheHistoryAndListsTheFavourites() throws Exception {
        JsonObject user = RoomSteps.newUser(true);
        String token = user.get("token").getAsString();
        // 25 own rooms plus the joined liked room make 26 history entries, more than the first
        // load shows.
        for (int i = 1; i <= 25; i++) {
            RoomSteps.call("POST", "/v2/rooms?name=R" + i, token);
        }
        JsonObject liked = RoomSteps.othersRoom("Liked Room");
        RoomSteps.member(user, liked);
        RoomSteps.call("POST", "/v2/room/" + liked.get("id").getAsLong() + "/favorite", token);
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, user, null);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.fragment_join_history_button_showall);
        RoomSteps.until(app, a -> RoomSteps.fragment(main, HistoryListFragment.class) != null
                && RoomSteps.fragment(main, HistoryListFragment.class).getView() != null, 15000);
        RecyclerView history = RoomSteps.fragment(main, HistoryListFragment.class).requireView().findViewById(R.id.list);
        // Waits for the first load of at least 20 rooms before scrolling to its end, which asks
        // for the next page.
        RoomSteps.until(app, a -> rooms(history) >= 20, 15000);
        history.scrollToPosition(history.getAdapter().getItemCount() - 1);
        // 25 created plus 1 liked gives 26, so every page has loaded.
        RoomSteps.until(app, a -> rooms(history) == 26, 15000);

        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.fragment_rooms_pager)).setCurrentItem(1);
        RoomSteps.until(app, a -> RoomSteps.fragment(main, FavoriteListFragment.class) != null
                && RoomSteps.fragment(main, FavoriteListFragment.class).getView() != null, 15000);
        RecyclerView favourites = RoomSteps.fragment(main, FavoriteListFragment.class).requireView().findViewById(R.id.list);
        // Only the room marked favourite through the API is listed.
        RoomSteps.until(app, a -> rooms(favourites) == 1, 15000);
        RoomSteps.shows(app, "Liked Room");
    }

    @Test
    public void emptyListsShowNoRowsAndNoError() throws Exception {
        AppDriver app = AppDriver.launch(null);
        MainActivity main = RoomSteps.signedIn(app, RoomSteps.newUser(true), null);
        RoomSteps.click(main.getWindow().getDecorView(), R.id.fragment_join_history_button_showall);
        // Waits for the favourites fragment's view, then settles a second, so both lists have
        // finished loading before they are counted.
        RoomSteps.until(app, a -> RoomSteps.fragment(main, FavoriteListFragment.class) != null
                && RoomSteps.fragment(main, FavoriteListFragment.class).getView() != null, 15000);
        RoomSteps.settle(app, 1000);
        RecyclerView history = RoomSteps.fragment(main, HistoryListFragment.class).requireView().findViewById(R.id.list);
        RecyclerView favourites = RoomSteps.fragment(main, FavoriteListFragment.class).requireView().findViewById(R.id.list);
        // With no rooms, both lists must hold zero rows.
        assertEquals(0, rooms(history));
        assertEquals(0, rooms(favourites));
        // Empty results must not open an error dialog; the screen text is the failure message if
        // one does.
        assertNull(RoomSteps.screen(app), RoomSteps.fragment(main, MessageDialogFragment.class));
        // The rooms fragment must still be present after the empty loads.
        assertNotNull(RoomSteps.fragment(main, RoomsFragment.class));
    }
}
