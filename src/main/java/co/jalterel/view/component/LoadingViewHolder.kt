/*
 * Bare RecyclerView holder that only wraps the view it is given.
 */
package co.jalterel.view.component

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
