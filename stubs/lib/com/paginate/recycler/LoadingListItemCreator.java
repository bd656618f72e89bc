/*
 * Stand-in for com.github.markomilos:paginate 0.5.1 (see com.paginate.Paginate): the served build
 * targets the old support RecyclerView; this one works on the androidx RecyclerView.
 */
package com.paginate.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes the loading row Paginate puts after the list's last item (BonxLoadingListItemCreator). */
public interface LoadingListItemCreator {

    /**
     * Lacks the library's DEFAULT creator.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
