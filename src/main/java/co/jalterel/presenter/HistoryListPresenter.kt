/*
 * Plugs room history into the shared room list logic. Pages come from the repository's history
 * call, and deleting removes the room's history entry through deleteHistory. The base class
 * receives the application context, the same repositories and TalkServiceRepository.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import io.reactivex.Single

class HistoryListPresenter(val context: Context,
                           private val bonxRepository: BonxRepository,
                           private val tokenRepo: TokenRepository)
    : RoomListPresenter<HistoryListView>(
        context.applicationContext,
        bonxRepository,
        tokenRepo,
        TalkServiceRepository
) {
    override fun rooms(page: Int): Single<Page<List<Room>>> {
        return bonxRepository.roomHistories(currentPage)
    }

    override fun delete(roomId: Long): Single<Long> {
        return bonxRepository.deleteHistory(roomId)
    }
}
