/*
 * Loads and renames the last joined room, using the id stored in RoomRepository, and reports to
 * SettingRoomView on the main thread. When no room id is stored, both methods call notJoinedRoom
 * with the view and make no request.
 */
package co.jalterel.presenter

import android.content.Context
import android.net.Uri
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TokenRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class SettingRoomPresenter(
	private val context: Context,
	private val bonxRepository: BonxRepository,
	private val token: TokenRepository,
	private val room: RoomRepository
) : Presenter<SettingRoomView>(), PresenterNotJoinedRoomError {

	val currentUserId: Long? get() = token.userId

	fun currentRoom() {
		val roomId = room.lastJoinedRoomId
		roomId?.let {
			disposable.add(
				bonxRepository.room(it)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						{ room ->
							view?.onCurrentRoom(room)
						},
						{ t -> view?.error(t) }
					)
			)
		} ?: notJoinedRoom(view)
	}

	fun updateRoom(name: String, icon: String?, background: String?) {
		val roomId = room.lastJoinedRoomId
		roomId?.let {
			disposable.add(
				bonxRepository.updateRoom(it, name, icon, background)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						{ result ->
							view?.onUpdateSuccess(
								result,
								name,
								icon?.let { icon -> Uri.fromFile(File(icon)) },
								background?.let { background -> Uri.fromFile(File(background)) }
							)
						}, { error ->
							view?.error(error)
						}
					)
			)
		} ?: notJoinedRoom(view)
	}
}
