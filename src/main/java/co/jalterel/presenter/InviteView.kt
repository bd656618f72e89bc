/*
 * Callbacks InvitePresenter invokes on the main thread with a fetched room, key or URL, or a
 * completed delete.
 */
package co.jalterel.presenter

import co.jalterel.data.model.Room
import co.jalterel.data.model.RoomKey
import co.jalterel.data.model.RoomUrl

interface InviteView : PresenterView {
    fun onCurrentRoom(room: Room)
    fun onDeleteSuccess()
    fun onChangeRoomKey(roomKey: RoomKey)
    fun onChangeRoomUrl(roomUrl: RoomUrl)
}
