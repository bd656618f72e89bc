/*
 * Sends a not-joined-room IllegalArgumentException to the view, and skips it when the view is
 * null.
 */
package co.jalterel.presenter

interface PresenterNotJoinedRoomError {
    fun notJoinedRoom(view: PresenterView?) {
        view?.error(IllegalArgumentException("not joined room."))
    }
}
