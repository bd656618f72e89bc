/*
 * Remembers the room id and member list from the last computeDiff call and compares each new call
 * against them. For the same room it gives the users added and removed, matched by id. On the
 * first call or for a different room it gives the whole list.
 */
package co.jalterel.view.component

import co.jalterel.data.model.BonxUser

class RoomMembersDiffManager {

    companion object {
        const val TAG = "RoomMembersDiffManager"
    }

    private data class LastRoomInfo(val roomId: Long, val members: List<BonxUser>)

    private var last: LastRoomInfo? = null

    /**
     * 前回表示していたルームメンバーの情報から差分を算出する
     * @param roomId 今回表示対象のルームID
     * @param users 今回表示対象のルームメンバー
     * @return 前回と同じルームならSame(added, removed)、それ以外はChanged
     */
    fun computeDiff(roomId: Long, users: List<BonxUser>): RoomDiff {

        var diff: RoomDiff = RoomDiff.Changed(users)

        this.last?.let {
            val lastUsers = it.members
            if (roomId == it.roomId) {
                // Users are matched by id only, so a user whose other fields changed counts as
                // neither added nor removed.
                val lastUserIds = lastUsers.map { u -> u.id }
                val usersIds = users.map { u -> u.id }

                val added = users.filter { u ->
                    !lastUserIds.contains(u.id)
                }

                val removed = lastUsers.filter { u ->
                    !usersIds.contains(u.id)
                }

                diff = RoomDiff.Same(added, removed)
            }
        }

        // A snapshot is stored on every call, including the first. toList copies the list, so
        // later changes to the caller's list do not affect the next diff.
        this.last = LastRoomInfo(roomId, users.toList())

        return diff
    }
}
