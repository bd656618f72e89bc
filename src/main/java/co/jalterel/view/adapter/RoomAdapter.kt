/*
 * Displays a list of rooms in a RecyclerView, optionally preceded by a blank spacer header row,
 * and forwards row clicks to an outside listener. While the header exists, adapter positions and
 * room indexes differ by one, so binding, removal and the divider decoration all convert between
 * them. Each room row holds a horizontal member list driven by a RoomMemberAdapter. Clicks on
 * those member icons are reported with the room's index, and the clicked view is tagged with the
 * room. Rooms are replaced or appended through setItems and addItems, and removed by id through
 * remove.
 */
package co.jalterel.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.jalterel.R
import co.jalterel.data.model.Room
import co.jalterel.utils.DateFormatter
import co.jalterel.view.component.OnRecyclerListener

import com.squareup.picasso.Picasso

/**
 * userId picks which room member's updatedAt is shown as a row's time.
 */
class RoomAdapter(private val context: Context, private val userId: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnRecyclerListener {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val rooms: MutableList<Room> = mutableListOf()
    private var headerView: View? = null
    var isEditMode: Boolean = false
    var listener: OnRecyclerListener? = null

    /**
     * Counts one extra row for the header when one is set, e.g. 3 rooms plus a header gives 4.
     */
    override fun getItemCount(): Int =
            headerView?.run { rooms.size + 1 } ?: rooms.size

    /**
     * Only position 0 can be the header, and only while a header view has been set.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == 0 && headerView != null) {
                VIEW_TYPE_HEADER
            } else {
                VIEW_TYPE_ITEM
            }

    /**
     * The header holder wraps the single shared headerView instance. Every other view type, or a
     * header type with no header set, gets a newly inflated room row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            headerView
                    ?.takeIf { viewType == VIEW_TYPE_HEADER }
                    ?.run { HeaderViewHolder(this) }
                    ?: RoomViewHolder(context,inflater.inflate(R.layout.history_list_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RoomViewHolder -> {
                // Converts the adapter position to a room index, e.g. position 1 with a header is
                // room 0.
                val itemPosition = getItemPosition(position)
                val room = rooms[itemPosition]
                holder.name.text = room.getName(context)
                // A recycled row is cleared first, so a room without a member list or without the
                // current user shows no time and no member icons.
                holder.time.text = ""
                (room.roomMembers ?: emptyList())
                        .apply {
                            // If several members match the user id, the last one with an updatedAt
                            // sets the time.
                            filter { it.id == userId }
                                    .forEach { bonxUser ->
                                        bonxUser.updatedAt?.run {
                                            holder.time.text = DateFormatter.format(toInstant().toEpochMilli())
                                        }
                                    }

                            // The holder's own RoomMemberAdapter is refilled on each bind. Its
                            // listener is replaced so that member clicks report this room's index
                            // and tag the clicked icon with this room.
                            val adapter = holder.usersView.adapter
                            if (adapter is RoomMemberAdapter) {
                                adapter.listener = object : OnRecyclerListener {
                                    override fun onClicked(view: View, position: Int) {
                                        setRoomTag(view,room)
                                        listener?.onClicked(view,itemPosition)
                                    }
                                }
                                adapter.setItems(this)
                            }
                            // RoomMemberAdapter.setItems only sorts and does not notify, so this
                            // call is what refreshes the nested list.
                            adapter?.notifyDataSetChanged()
                        }
                Picasso.with(context).load(room.roomIconUrl).into(holder.icon)
                holder.more.setOnClickListener { view ->
                    setRoomTag(view,room)
                    listener?.onClicked(view,itemPosition)
                }
                holder.itemView.setOnClickListener { listener?.onClicked(it,itemPosition) }
                // Tagging the row with its Room lets the listener tell which room was clicked from
                // the view alone.
                setRoomTag(holder.itemView,room)
            }
            else -> Unit
        }
    }

    fun addItemDecoration(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(RoomDividerItemDecoration())
    }

    private fun setRoomTag(view: View,room: Room) {
        view.tag = room
    }

    override fun onClicked(view: View, position: Int) {
        listener?.onClicked(view,position)
    }

    /**
     * Adds a blank, clickable spacer of the given pixel height as row 0. notifyItemInserted(0)
     * lets the existing rows shift down.
     */
    fun setHeaderView(height: Int) {
        val view = View(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            minimumHeight = height
            isClickable = true
        }
        headerView = view
        notifyItemInserted(0)
    }

    fun addItems(rooms: List<Room>) {
        this.rooms.addAll(rooms)
        notifyDataSetChanged()
    }

    fun setItems(rooms: List<Room>) {
        this.rooms.clear()
        this.rooms.addAll(rooms)
        notifyDataSetChanged()
    }

    /**
     * Adapter position to room index; without a header the two are equal.
     */
    fun getItemPosition(position: Int): Int =
            headerView?.run { position - 1 } ?: position

    /**
     * Inverse of getItemPosition: turns a room index into an adapter position, so remove notifies
     * the row actually shown.
     */
    fun getRemovePosition(position: Int): Int =
            headerView?.run { position + 1 } ?: position

    fun getRealItemSize() = rooms.size

    /**
     * Does nothing when no room has the id; otherwise only the first match is removed.
     */
    fun remove(roomId: Long) {
        val removeIndex = rooms.indexOfFirst { it.id == roomId }
        if (removeIndex > -1) {
            rooms.removeAt(removeIndex)
            notifyItemRemoved(getRemovePosition(removeIndex))
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class RoomViewHolder(context: Context,view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.history_list_item_team_icon)
        val name: TextView = itemView.findViewById(R.id.history_list_item_team_name)
        val time: TextView = itemView.findViewById(R.id.history_list_item_time)
        val usersView: RecyclerView = itemView.findViewById(R.id.history_list_item_team_member_list)
        val adapter: RoomMemberAdapter = RoomMemberAdapter(context)
        val more: View =itemView.findViewById(R.id.history_list_item_more)
        init {
            usersView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            usersView.adapter = adapter
        }
    }

    /**
     * Reserves dividerSize pixels under each row except the header and paints the border drawable
     * in that gap. It is an inner class so it can check headerView.
     */
    inner class RoomDividerItemDecoration : RecyclerView.ItemDecoration() {

        private val divider: Drawable = context.getDrawable(R.drawable.border_list)!!
        private val dividerSize: Int = context.resources.getDimensionPixelSize(R.dimen.border_list)

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val left = parent.paddingLeft
            // Dividers span the RecyclerView's width inside its horizontal padding.
            val right = parent.width - parent.paddingRight
            (0 until parent.childCount - 1)
                    .map { parent.getChildAt(it) }
                    .filter { shouldDrawDivider(parent.getChildAdapterPosition(it)) }
                    .forEach {
                        // The range above leaves out the last visible child, so no divider is
                        // painted under it. Each divider starts just below the child's bottom
                        // margin, e.g. bottom 200, margin 0 and size 2 give bounds from 200 to
                        // 202.
                        val params = it.layoutParams as RecyclerView.LayoutParams
                        val top = it.bottom + params.bottomMargin
                        val bottom = top + dividerSize
                        divider.setBounds(left, top, right, bottom)
                        divider.draw(c)
                    }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (shouldDrawDivider(parent.getChildAdapterPosition(view))) {
                outRect.bottom = dividerSize
            }
        }

        /**
         * Every row gets a divider unless it is adapter position 0 while a header is set.
         */
        private fun shouldDrawDivider(position: Int): Boolean =
                headerView == null || position != 0
    }
}
