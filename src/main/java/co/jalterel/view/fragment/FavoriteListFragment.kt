/*
 * Shows the favorite rooms tab on top of the shared room list fragment, with a
 * FavoriteListPresenter created on first use. Loading is gated on the listener reporting that it
 * is registered. Deleting a room also tells the listener that the room is no longer a favorite.
 */
package co.jalterel.view.fragment

import androidx.fragment.app.Fragment
import co.jalterel.presenter.FavoriteListPresenter
import co.jalterel.presenter.FavoriteListView
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository

/**
 * FavoriteListのタブ Fragment
 */
class FavoriteListFragment : RoomListFragment<FavoriteListPresenter>(), FavoriteListView {
    companion object {
        fun newInstance(): FavoriteListFragment =
            FavoriteListFragment()
    }

    /**
     * This is lazy because requireContext throws before the fragment is attached; the apply block
     * gives the presenter its view back-reference.
     */
    override val presenter: FavoriteListPresenter by lazy {
        FavoriteListPresenter(requireContext(), BonxRepository.getInstance(requireContext()
            .applicationContext),
            TokenRepository
        ).apply { view = this@FavoriteListFragment }
    }

    override fun listenerFragment(): Fragment? =
            parentFragment

    /**
     * This is false when the listener is missing or is not a
     * FavoriteListFragmentInteractionListener.
     */
    override val canDataLoad: Boolean
        get() = favoriteListener()?.isRegistered() ?: false

    private fun favoriteListener(): FavoriteListFragmentInteractionListener? =
        listener as? FavoriteListFragmentInteractionListener

    override fun delete(roomId: Long) {
        super.delete(roomId)
        favoriteListener()?.updateRoom(false)
    }

    interface FavoriteListFragmentInteractionListener : RoomListFragmentInteractionListener {
        fun updateRoom(isFavorite: Boolean)
        fun isRegistered(): Boolean
        fun selectRoom()
    }

}
