/*
 * Stand-in for com.github.markomilos:paginate 0.5.1 (see com.paginate.Paginate): the served build
 * targets the old support RecyclerView; this one works on the androidx RecyclerView.
 */
package com.paginate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.LoadingListItemCreator;

/** The list's own rows, then, while shown, one loading row after the last of them. */
final class LoadingRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** RoomAdapter's view types are small numbers; the loading row's is far from them. */
    private static final int LOADING_ROW_TYPE = -4040;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> items;
    private final LoadingListItemCreator loadingRow;
    private boolean loadingRowShown = true;

    LoadingRowAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> items, LoadingListItemCreator loadingRow) {
        this.items = items;
        this.loadingRow = loadingRow;
    }

    /** RoomListFragmentTest reaches the room adapter through this method, by its name. */
    RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
        return items;
    }

    void showLoadingRow(boolean show) {
        if (show != loadingRowShown) {
            loadingRowShown = show;
            notifyDataSetChanged();
        }
    }

    private boolean isLoadingRow(int position) {
        return loadingRowShown && position == items.getItemCount();
    }

    @Override
    public int getItemCount() {
        return items.getItemCount() + (loadingRowShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? LOADING_ROW_TYPE : items.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == LOADING_ROW_TYPE
                ? loadingRow.onCreateViewHolder(parent, viewType)
                : items.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isLoadingRow(position)) {
            loadingRow.onBindViewHolder(holder, position);
        } else {
            items.onBindViewHolder(holder, position);
        }
    }
}
