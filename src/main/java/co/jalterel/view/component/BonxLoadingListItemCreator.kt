package co.jalterel.view.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.jalterel.databinding.LoadingBinding
import com.paginate.recycler.LoadingListItemCreator

/**
 * The row Paginate shows at the end of a room list while the next page loads: a progress spinner.
 */
class BonxLoadingListItemCreator : LoadingListItemCreator {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself; the parent still
        // supplies its layout params.
        val binding = LoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadingViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The spinner needs no data.
    }
}
