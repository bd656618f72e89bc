/*
 * Callbacks for a tap on a room list item and for deleting one, each identified by its adapter
 * position.
 */
package co.jalterel.view.component

import android.view.View

interface RoomAdapterListener {
    fun onClicked(view: View, position: Int)
    fun onDelete(view: View, position: Int)
}
