/*
 * Shows the members of a talk room with an icon, a nickname, a talking-mask animation and a leave
 * mask, ordered by descending user id. Each bind records which holder currently shows which user
 * id, so talking(userId) can animate the right row. online and offline only set a flag, which the
 * leave mask reads on the next bind. None of the list-changing methods notify the RecyclerView
 * themselves.
 */
package co.jalterel.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.view.component.TalkingMaskAnimation

import com.squareup.picasso.Picasso

class TalkRoomMemberAdapter(private val context: Context, private val userId: Long) : RecyclerView.Adapter<TalkRoomMemberAdapter.TalkRoomMemberViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val users: MutableList<BonxUser> = mutableListOf()
    /**
     * Maps a user id to the holder now displaying that user; each holder appears in at most one
     * entry.
     */
    private val userAnimationMap: MutableMap<Long, TalkRoomMemberViewHolder> = mutableMapOf()
    private var isOnline: Boolean = false

    override fun onBindViewHolder(holder: TalkRoomMemberViewHolder, position: Int) {
        val user = users[position]
        with(Picasso.with(context)) {
            // Cancelling first stops a load started for the holder's previous user from landing in
            // the recycled ImageView.
            cancelRequest(holder.icon)
            load(user.getUserIconUrl()?.takeIf { it.isNotBlank() }).into(holder.icon)
        }
        holder.name.text = user.nickname
        // A recycled holder is unmapped from its old user before being mapped to the new one, so
        // talking() never animates a row that now shows someone else.
        userAnimationMap.entries.removeAll { it.value === holder }
        userAnimationMap.put(user.id, holder)
        holder.talkingMask.startAnimation(holder.animation)
        // The current user is shown as not having left only while online; other users only while
        // connected.
        holder.talkMemberLeaveMask.visibility =
                if (isOnline && user.id == userId) {
                    View.GONE
                } else if (user.id != userId && user.isConnected()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalkRoomMemberViewHolder {
        val view = inflater.inflate(R.layout.talk_member_icon_list_item, parent, false)
        return TalkRoomMemberViewHolder(view)
    }

    fun talking(userId: Long) {
        userAnimationMap[userId]?.run {
            if (!animation.isTalkingMaskInitialized) {
                // The animation is set up lazily with the mask's measured width, which is only
                // known once the row has been laid out.
                animation.initialize(talkingMask.measuredWidth)
            }
            animation.talking()
        }
    }

    fun setItems(users: List<BonxUser>) {
        this.users.clear()
        this.users.addAll(users)
        sort()
    }

    fun addItems(users: List<BonxUser>) {
        this.users.addAll(users)
        sort()
    }

    fun removeItems(users: List<BonxUser>) {
        // Keeps only the users whose id appears nowhere in the given list.
        val remainingUsers = this.users.filterNot {
            users.any { user -> user.id == it.id }
        }
        this.users.clear()
        this.users.addAll(remainingUsers)
    }

    /**
     * Sorts by descending id, e.g. ids 5, 9, 7 become 9, 7, 5.
     */
    private fun sort() {
        users.sortWith(Comparator { o1, o2 ->
            (o2.id - o1.id).toInt()
        })
    }

    fun online() {
        isOnline = true
    }

    fun offline() {
        isOnline = false
    }

    class TalkRoomMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon: ImageView = itemView.findViewById(R.id.talk_member_icon)
        val name: TextView = itemView.findViewById(R.id.talk_member_name)
        val talkingMask: View = itemView.findViewById(R.id.talk_member_icon_hearing_mask)
        val talkMemberLeaveMask: View = itemView.findViewById(R.id.talk_member_leave)
        val animation: TalkingMaskAnimation = TalkingMaskAnimation()

    }

}
