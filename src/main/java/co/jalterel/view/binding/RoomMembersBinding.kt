/*
 * Binding adapters that keep a RoomMembersLayout in step with a Room's members. A diff from the
 * manager decides between a full refresh and incremental remove, add and update calls.
 */
package co.jalterel.view.binding

import androidx.databinding.BindingAdapter
import co.jalterel.data.model.Room
import co.jalterel.view.component.RoomDiff
import co.jalterel.view.component.RoomMembersDiffManager
import co.jalterel.view.layout.RoomMembersLayout

object RoomMembersBinding {
  /**
   * Created lazily, and one instance serves every layout bound through this object.
   */
  private val diff by lazy { RoomMembersDiffManager() }

  @JvmStatic
  @BindingAdapter("membersLayoutRoom")
  fun RoomMembersLayout.setRoom(room: Room?) {
    if (room == null) return
    val roomMembers = room.roomMembers ?: return
    val roomDiff = diff.computeDiff(room.id, roomMembers)

    // A Changed result rebuilds the whole list; a Same result applies the diff.
    when (roomDiff) {
      is RoomDiff.Changed -> {
        refreshUsers(roomMembers)
      }
      is RoomDiff.Same -> {
        // An empty layout, such as one bound for the first time, is filled in full instead of
        // applying the diff.
        if (users.isEmpty()) {
          refreshUsers(roomMembers)
          return
        }
        for (removed in roomDiff.removed) {
          removeUser(removed)
        }
        for (added in roomDiff.added) {
          addUser(added)
        }
        // Every current member is updated, including ones just added.
        for (i in roomMembers) {
          updateUser(i)
        }
      }
    }
  }

  @JvmStatic
  @BindingAdapter("membersLayoutTalking")
  fun RoomMembersLayout.talking(userId: Long?) {
    // A null user id does nothing.
    if (userId != null) talking(userId)
  }
}
