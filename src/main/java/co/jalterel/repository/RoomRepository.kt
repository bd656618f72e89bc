/*
 * Remembers the last joined room: its id and name are persisted in Hawk and reloaded at startup,
 * while the Room object lives only in memory. Setting a Room copies its id and name into the
 * persisted properties, and leave clears all three.
 */
package co.jalterel.repository

import co.jalterel.data.model.Room

import com.orhanobut.hawk.Hawk

object RoomRepository {

    @Volatile
    var lastJoinedRoom : Room? = null
        set(value) {
            value?.let {
                lastJoinedRoomId = it.id
                lastJoinedRoomName = it.originName
            }
            value ?: let {
                lastJoinedRoomId = null
                lastJoinedRoomName = null
            }
            field = value
        }

    @Volatile
    var lastJoinedRoomId : Long? = Hawk.get("CURRENT_ROOM_ID", null)
        set(value) {
            if(value != null)
                Hawk.put("CURRENT_ROOM_ID", value)
            else
                Hawk.delete("CURRENT_ROOM_ID")
            field = value
        }

    @Volatile
    var lastJoinedRoomName : String? = Hawk.get("CURRENT_ROOM_NAME", null)
        set(value) {
            if(value != null)
                Hawk.put("CURRENT_ROOM_NAME", value)
            else
                Hawk.delete("CURRENT_ROOM_NAME")
            field = value
        }

    /**
     * Depends only on the id, so it can be true after a restart while lastJoinedRoom is null.
     */
    val hasLastJoined : Boolean
        get() = lastJoinedRoomId != null

    fun join(roomId: Long, roomName: String) {
        lastJoinedRoomId = roomId
        lastJoinedRoomName = roomName
    }

    fun join(room: Room) {
        lastJoinedRoom = room
    }

    fun leave() {
        lastJoinedRoom = null
    }
}
