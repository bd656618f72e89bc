/*
 * Stand-in for com.github.markomilos:paginate 0.5.1: the served build targets the old support
 * library (android.support.v7.widget.RecyclerView), so it can't take the androidx RecyclerView the
 * app uses. This one keeps the same API for the parts the app calls and does the same work on the
 * androidx RecyclerView: a scroll listener that asks for the next page near the end of the list,
 * and an adapter wrapper that adds a loading row.
 */
package com.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.RecyclerPaginate;

public abstract class Paginate {

    public interface Callbacks {
        /** Called when the next page should be loaded. */
        void onLoadMore();

        /** True while a page is being loaded: no new load is asked for meanwhile. */
        boolean isLoading();

        /** True once the last page was loaded: no more loads are asked for. */
        boolean hasLoadedAllItems();
    }

    /** Shows or hides the loading row. */
    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);

    /** Removes the scroll listener and puts the original adapter back. */
    public abstract void unbind();

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callback) {
        return new RecyclerPaginate.Builder(recyclerView, callback);
    }
}
