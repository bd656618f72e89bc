/*
 * Shows a horizontal row of member icons for one room, loaded with Picasso, and reports icon
 * clicks with the member's position to a settable listener. setItems replaces and sorts the list
 * but does not notify, so callers must refresh the view themselves.
 */
package co.jalterel.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.view.component.OnRecyclerListener

import com.squareup.picasso.Picasso

class RoomMemberAdapter(private val context: Context) : RecyclerView.Adapter<RoomMemberAdapter.RoomMemberViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val users: MutableList<BonxUser> = mutableListOf()
    var listener: OnRecyclerListener? = null

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomMemberViewHolder =
            RoomMemberViewHolder(inflater.inflate(R.layout.history_list_item_member_icon_list_item, parent, false))

    override fun onBindViewHolder(holder: RoomMemberViewHolder, position: Int) {
        val user = users[position]
        // Blank icon URLs become null, so no blank path is handed to Picasso.
        Picasso.with(context).load(user.getUserIconUrl()?.takeIf { it.isNotBlank() }).into(holder.icon)
        // position is captured at bind time, so it is the member's index in the sorted list.
        holder.itemView.setOnClickListener { listener?.onClicked(it,position) }
    }

    // Connected users first, then users without a nickname, then by nickname ignoring case
    private fun sort() {
        users.sortWith(Comparator { o1, o2 ->
            when {
                o1.isConnected() && !o2.isConnected() -> -1
                !o1.isConnected() && o2.isConnected() -> 1
                // Null nicknames are checked before empty ones, so the non-null assertions below
                // only run on nicknames already known to be non-null.
                o1.nickname == null -> -1
                o2.nickname == null -> 1
                o1.nickname!!.isEmpty() -> -1
                o2.nickname!!.isEmpty() -> 1
                else -> o1.nickname!!.toLowerCase().compareTo(o2.nickname!!.toLowerCase())
            }
        })
    }

    fun setItems(users: List<BonxUser>) {
        this.users.clear()
        this.users.addAll(users)
        sort()
    }

    class RoomMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.history_list_item_member_icon)
    }
}
