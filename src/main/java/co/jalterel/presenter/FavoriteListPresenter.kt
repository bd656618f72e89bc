/*
 * Plugs favourites into the shared room list logic. Pages come from the repository's favourites
 * call, and deleting a room only unfavorites it, so the room itself is kept. The base class
 * receives the application context rather than the given context.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import io.reactivex.Single

class FavoriteListPresenter(val context: Context,
                            private val bonxRepository: BonxRepository,
                            private val tokenRepo: TokenRepository)
    : RoomListPresenter<FavoriteListView>(
        context.applicationContext,
        bonxRepository,
        tokenRepo,
        TalkServiceRepository
) {
    override fun rooms(page: Int): Single<Page<List<Room>>> {
        return bonxRepository.roomFavorities(page)
    }

    /**
     * The Long emitted comes straight from the repository's unfavorite call.
     */
    override fun delete(roomId: Long): Single<Long> {
        return bonxRepository.unfavorite(roomId)
    }

}
