/*
 * Room settings callbacks; onUpdateSuccess also receives the submitted name and image Uris.
 */
package co.jalterel.presenter

import android.net.Uri
import co.jalterel.data.model.Room

interface SettingRoomView : PresenterView {
	fun onCurrentRoom(room: Room)
	fun onCurrentRoomFailure(t: Throwable)
	fun onUpdateSuccess(room: Room, name: String, icon: Uri?, background: Uri?)
}
