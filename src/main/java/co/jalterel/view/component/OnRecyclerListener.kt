/*
 * Callback receiving the clicked view and its position in a list.
 */
package co.jalterel.view.component

import android.view.View

interface OnRecyclerListener {
    fun onClicked(view: View, position: Int)
}
