/*
 * Backs an invite screen: it loads the last joined room's details, key and URL, and deletes rooms.
 * Each room-scoped call first reads lastJoinedRoomId. When it is null, nothing is fetched and
 * notJoinedRoom is called with the view instead. Results and errors arrive on the main thread and
 * go to the view, and every subscription joins the shared disposable.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.Room
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class InvitePresenter(private val context: Context,
                      private val bonxRepository: BonxRepository,
                      private val room: RoomRepository)
    : Presenter<InviteView>(), PresenterNotJoinedRoomError {

    fun currentRoom() {
        // Inside let, it is the room id. Inside the subscribe handlers, it is shadowed by the
        // fetched value or the error.
        room.lastJoinedRoomId?.let {
            bonxRepository.room(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.onCurrentRoom(it)
                    }, {
                        view?.error(it)
                    })
                    .apply { disposable.add(this) }
        } ?: notJoinedRoom(view)
    }

    fun roomKey() {
        room.lastJoinedRoomId?.let {
            bonxRepository.roomKey(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.onChangeRoomKey(it)
                    }, {
                        view?.error(it)
                    })
                    .apply { disposable.add(this) }
        } ?: notJoinedRoom(view)
    }

    fun roomUrl() {
        room.lastJoinedRoomId?.let {
            bonxRepository.roomUrl(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.onChangeRoomUrl(it)
                    }, {
                        view?.error(it)
                    })
                    .apply { disposable.add(this) }
        } ?: notJoinedRoom(view)
    }

    /**
     * Unlike the other calls, delete takes the room from the caller and does not need a joined
     * room.
     */
    fun delete(room: Room) {
        bonxRepository.deleteRoom(room.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onDeleteSuccess()
                }, {
                    view?.error(it)
                })
                .apply { disposable.add(this) }
    }
}
