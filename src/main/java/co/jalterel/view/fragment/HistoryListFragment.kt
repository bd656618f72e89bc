/*
 * Shows the history rooms tab on top of the shared room list fragment, with a HistoryListPresenter
 * created on first use. Deleting a room runs the base deletion first. It then passes the room id
 * to deleteHistory on the listener, when that listener implements
 * HistoryListFragmentInteractionListener.
 */
package co.jalterel.view.fragment

import androidx.fragment.app.Fragment
import co.jalterel.presenter.HistoryListPresenter
import co.jalterel.presenter.HistoryListView
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository

/**
 * HistoryListのタブFragment
 */
class HistoryListFragment : RoomListFragment<HistoryListPresenter>(), HistoryListView {
    companion object {
        fun newInstance(): HistoryListFragment =
                HistoryListFragment()
    }
    /**
     * This is lazy because requireContext throws before the fragment is attached; the apply block
     * gives the presenter its view back-reference.
     */
    override val presenter: HistoryListPresenter by lazy {
        HistoryListPresenter(requireContext(), BonxRepository.getInstance(requireContext()
                .applicationContext),
                TokenRepository).apply { view = this@HistoryListFragment }
    }

    override fun listenerFragment(): Fragment? =
            parentFragment

    private fun historyListener(): HistoryListFragmentInteractionListener? =
        listener as? HistoryListFragmentInteractionListener

    override fun delete(roomId: Long) {
        super.delete(roomId)
        historyListener()?.deleteHistory(roomId)
    }

    interface HistoryListFragmentInteractionListener : RoomListFragmentInteractionListener {
        fun deleteHistory(roomId: Long)
        fun selectRoom()
    }

}
