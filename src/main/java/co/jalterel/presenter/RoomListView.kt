/*
 * Callbacks a room list presenter calls on the main thread; complete follows every refresh, next
 * and delete outcome.
 */
package co.jalterel.presenter

import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Room

interface RoomListView : PresenterView {
	fun refresh(rooms: List<Room>)
	fun next(rooms: List<Room>)
	fun join(info: JoinInfo)
	fun delete(roomId: Long)
	fun complete()
	fun joinSuccess()
}
