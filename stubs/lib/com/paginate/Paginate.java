/*
 * Stand-in for com.github.markomilos:paginate 0.5.1: the served build targets the old support
 * RecyclerView (android.support.v7.widget), so it can't take the androidx RecyclerView the app
 * uses. It holds what RoomListFragment calls: with(...), the builder's three settings, build() and
 * setHasMoreDataToLoad.
 */
package com.paginate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.LoadingListItemCreator;

/** Asks a list's owner for its next page as the user scrolls near the list's end. */
public final class Paginate {

    /** What the list's owner tells, and is told, about its pages. */
    public interface Callbacks {
        /** The next page is wanted. */
        void onLoadMore();

        /** A page is on its way; no other is asked for meanwhile. */
        boolean isLoading();

        /** There are no more pages to ask for. */
        boolean hasLoadedAllItems();
    }

    public static Builder with(RecyclerView list, Callbacks callbacks) {
        return new Builder(list, callbacks);
    }

    /** RoomListFragment sets all three settings before build(). */
    public static final class Builder {
        private final RecyclerView list;
        private final Callbacks callbacks;
        /**
         * Zero and false until set; the library defaults to a threshold of 5 and adds a loading
         * row.
         */
        private int rowsLeftWhenLoading;
        private boolean withLoadingRow;
        private LoadingListItemCreator loadingRow;

        private Builder(RecyclerView list, Callbacks callbacks) {
            this.list = list;
            this.callbacks = callbacks;
        }

        /** The next page is asked for once no more than this many rows are left below the screen. */
        public Builder setLoadingTriggerThreshold(int rows) {
            rowsLeftWhenLoading = rows;
            return this;
        }

        /** Whether a loading row follows the list's last item. */
        public Builder addLoadingListItem(boolean add) {
            withLoadingRow = add;
            return this;
        }

        public Builder setLoadingListItemCreator(LoadingListItemCreator creator) {
            loadingRow = creator;
            return this;
        }

        /** Needs the list's LinearLayoutManager and adapter already set. */
        public Paginate build() {
            return new Paginate(this);
        }
    }

    private final RecyclerView list;
    private final Callbacks callbacks;
    private final int rowsLeftWhenLoading;
    /** Null when the list has no loading row. */
    private final LoadingRowAdapter rows;

    @SuppressWarnings("unchecked")
    private Paginate(Builder settings) {
        list = settings.list;
        callbacks = settings.callbacks;
        rowsLeftWhenLoading = settings.rowsLeftWhenLoading;
        // The library also checks once at build; here the first check waits for a scroll or an
        // adapter change.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                loadMoreIfNearEnd();
            }
        });
        if (settings.withLoadingRow) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> items =
                    (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            rows = new LoadingRowAdapter(items, settings.loadingRow);
            items.registerAdapterDataObserver(new ItemsChanged());
            list.setAdapter(rows);
        } else {
            rows = null;
        }
    }

    /** Shows the loading row while more pages may come, and hides it once there are none. */
    public void setHasMoreDataToLoad(boolean more) {
        if (rows != null) {
            rows.showLoadingRow(more);
        }
    }

    private void loadMoreIfNearEnd() {
        if (callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
            return;
        }
        // A StaggeredGridLayoutManager fails this cast, though the library supports it.
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // NO_POSITION (-1) while nothing is laid out, so an empty list counts as scrolled to its end.
        int lastOnScreen = layout.findLastVisibleItemPosition();
        int rowsBelow = layout.getItemCount() - 1 - lastOnScreen;
        if (rowsBelow <= rowsLeftWhenLoading) {
            callbacks.onLoadMore();
        }
    }

    /**
     * Hands each change of the room adapter on to the list (the rooms keep their positions, as the
     * loading row comes after them), then updates the loading row and looks again whether a page
     * is wanted. RoomAdapter reports only these three kinds of change.
     */
    private final class ItemsChanged extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rows.notifyDataSetChanged();
            afterChange();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            rows.notifyItemRangeChanged(start, count, payload);
            afterChange();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            rows.notifyItemRangeRemoved(start, count);
            afterChange();
        }

        private void afterChange() {
            rows.showLoadingRow(!callbacks.hasLoadedAllItems());
            loadMoreIfNearEnd();
        }
    }
}
