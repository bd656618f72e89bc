/*
 * Drives a paged room list: subclasses supply rooms(page) and delete, and this base subscribes on
 * the main thread and forwards each result or error to the attached view. refreshRooms and
 * nextRooms share currentPage and maxPage. A refresh resets both to 1, each loaded page advances
 * currentPage and takes maxPage from the page, and nextRooms stops requesting once currentPage
 * passes maxPage. A successful join starts monitorJoin, which reports joinSuccess once the talk
 * service connection emits. Every subscription is added to the shared disposable.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class RoomListPresenter<V : RoomListView>(
	private val context: Context,
	private val bonxRepository: BonxRepository,
	private val tokenRepo: TokenRepository,
	private val talkServiceRepository: TalkServiceRepository
) : Presenter<V>() {
	/**
	 * Next page to request; it only moves forward after a page has loaded.
	 */
	protected var currentPage: Int = 1
	protected var maxPage: Int = 1

	abstract fun rooms(page: Int): Single<Page<List<Room>>>
	abstract fun delete(roomId: Long): Single<Long>

	/**
	 * Returns -1 when no user id is stored.
	 */
	fun currentUserId(): Long = tokenRepo.userId ?: -1

	fun joinRoom(id: Long) {
		disposable.add(
			bonxRepository.join(id)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ result ->
						monitorJoin()
						view?.join(result)
					},
					{ error ->
						view?.error(error)
					}
				)
		)
	}

	fun refreshRooms() {
		// Reset first so that a refresh always requests page 1, even after paging further.
		currentPage = 1
		maxPage = 1

		disposable.add(
			rooms(currentPage)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ result ->
						view?.let {
							it.refresh(result.body ?: listOf())
							// Runs inside view?.let, so the page counters do not advance when no
							// view is attached.
							updatePage(result)
							it.complete()
						}
					},
					{ error ->
						view?.let {
							it.error(error)
							it.complete()
						}
					}
				)
		)
	}

	fun deleteRoom(roomId: Long) {
		disposable.add(
			delete(roomId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ result ->
						view?.let {
							it.delete(result)
							it.complete()
						}
					},
					{ error ->
						view?.let {
							it.error(error)
							it.complete()
						}
					}
				)
		)
	}

	fun nextRooms() {
		// For example, with maxPage 3 and pages 1 to 3 loaded, currentPage is 4, so the view gets
		// an empty list and no request is made.
		if (currentPage > maxPage) {
			view?.let {
				it.next(listOf())
				it.complete()
			}
			return
		}

		disposable.add(
			rooms(currentPage)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ result ->
						view?.let {
							it.next(result.body ?: listOf())
							updatePage(result)
							it.complete()
						}
					},
					{ error ->
						view?.let {
							it.error(error)
							it.complete()
						}
					}
				)
		)
	}

	private fun updatePage(page: Page<List<Room>>) {
		// Called only on success, so a failed request leaves currentPage unchanged and the same
		// page is asked for next time.
		currentPage++
		maxPage = page.getMaxPage()
	}

	fun monitorJoin() {
		disposable.add(
			talkServiceRepository.monitorConnect(context)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{
						view?.joinSuccess()
					},
					{ error ->
						view?.error(error)
					}
				)
		)
	}
}
