/*
 * Drives the room-joining screen: each action calls a repository stream, moves its results onto
 * the Android main thread and adds the subscription to the inherited disposable container. Joining
 * by key, id or share code, or creating a room, first starts a connection monitor and then hands
 * the join info to the view; the monitor reports joinSuccess or createSuccess separately when it
 * emits. Every callback goes through view?, so results that arrive while no view is attached are
 * dropped. Errors from any stream go to view.error.
 */
package co.jalterel.presenter

import android.content.Context

import co.jalterel.R
import co.jalterel.audio.SoundPlayer
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.view.activity.MainActivity
import co.jalterel.view.fragment.JoinFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class JoinPresenter(
    private val context: Context,
    private val bonxRepository: BonxRepository,
    private val tokenRepository: TokenRepository,
    private val talkServiceRepository: TalkServiceRepository,
    private val room: RoomRepository
) : Presenter<JoinView>(), SoundPlayer {

    /**
     * Page number sent to roomHistories on each refresh.
     */
    private var currentPage = 1

    val currentUserId: Long?
        get() = tokenRepository.userId

    /**
     * Unchecked cast: it throws if the attached view is null or is not a JoinFragment.
     */
    val joinFragment: JoinFragment
        get() = view as JoinFragment

    /**
     * Also throws if the fragment has no activity or its activity is not a MainActivity.
     */
    val mainActivity: MainActivity
        get() = joinFragment.activity as MainActivity

    fun refreshHistory() {
        disposable.add(bonxRepository.roomHistories(currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { page ->
                            view?.let {
                                // A missing response body is shown as an empty list rather than as
                                // an error.
                                it.refreshSuccess(page.body ?: listOf())
                                it.refreshComplete()
                            }
                        },
                        { e ->
                            view?.let {
                                it.error(e)
                                // refreshComplete follows on failure too, so the view can end its
                                // loading state either way.
                                it.refreshComplete()
                            }
                        }
                )
        )
    }

    fun hasLastJoined() = room.hasLastJoined

    fun joinRoom(key: String) {
        disposable.add(bonxRepository.joinWithKey(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The connection monitor is subscribed before the view receives the
                            // join info.
                            monitorJoin()
                            view?.join(it)
                        },
                        { view?.error(it) }
                )
        )
    }

    /**
     * Same flow as the key overload, but the room is chosen by its numeric id.
     */
    fun joinRoom(id: Long) {
        disposable.add(bonxRepository.join(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            monitorJoin()
                            view?.join(it)
                        },
                        { view?.error(it) }
                )
        )
    }

    fun joinRoomWithShareCode(sharecode: String) {
        // With no stored token this returns silently and the view gets no error; the token is read
        // through the TokenRepository type, not the injected instance.
        val token = TokenRepository.token ?: return

        disposable.add(bonxRepository.joinWithShareCode(token, sharecode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            monitorJoin()
                            // Only share-code joins play the success sound, and it plays before
                            // the view is told to join.
                            playSound(R.raw.se_success)
                            view?.join(it)
                        },
                        { view?.error(it) }
                )
        )
    }

    fun createRoom() {
        val roomName = generateRoomName()
        disposable.add(bonxRepository.createRoom(roomName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Uses the create monitor, so the view later gets createSuccess
                            // instead of joinSuccess.
                            monitorCreate()
                            view?.join(it)
                        },
                        { view?.error(it) }
                )
        )
    }

    fun monitorCreate() {
        disposable.add(talkServiceRepository.monitorConnect(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.createSuccess() },
                        { view?.error(it) }
                )
        )
    }

    /**
     * Same connection stream as monitorCreate; only the view method that signals success differs.
     */
    fun monitorJoin() {
        disposable.add(talkServiceRepository.monitorConnect(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.joinSuccess() },
                        { view?.error(it) }
                )
        )
    }

    private fun generateRoomName(): String {
        // The local time on 7 March at 14:05 gives "Room 03/07 14:05"; there is no year or
        // seconds, so rooms created in the same minute share a name.
        val pattern = DateTimeFormatter.ofPattern("MM/dd HH:mm")
        return "Room ${LocalDateTime.now().format(pattern)}"
    }

    fun deleteHistory(id: Long) {
        // The emitted value goes straight to deleteSuccess, which takes it as the removed room id.
        disposable.add(bonxRepository.deleteHistory(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.deleteSuccess(it) }, { view?.error(it) }
                )
        )
    }
}
