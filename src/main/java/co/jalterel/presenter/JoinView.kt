/*
 * Callbacks the join presenter uses to report history, join, create and delete results.
 */
package co.jalterel.presenter

import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Room

interface JoinView: PresenterView {

    fun refreshSuccess(rooms: List<Room>)

    fun refreshComplete()

    fun join(info: JoinInfo)

    fun createSuccess()

    fun joinSuccess()

    fun deleteSuccess(roomId: Long)
}
