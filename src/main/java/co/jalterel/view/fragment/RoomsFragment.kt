package co.jalterel.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.jalterel.R
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.OnSlideAnimationListener
import com.google.android.material.tabs.TabLayout

/**
 * Room list screen: the history and favorite lists in two tabs. The lists report to this fragment
 * (their listenerFragment is the parent fragment), and it passes their events on to the host
 * activity.
 */
class RoomsFragment : Fragment(), FragmentTransitionAnimation,
    HistoryListFragment.HistoryListFragmentInteractionListener,
    FavoriteListFragment.FavoriteListFragmentInteractionListener {

    companion object {
        const val TAG = "RoomsFragment"
        /**
         * Page positions. getItem and getPageTitle map positions to pages through these, and
         * getCount must equal the number of pages.
         */
        private const val PAGE_HISTORY = 0
        private const val PAGE_FAVORITE = 1

        fun newInstance(): RoomsFragment = RoomsFragment()
    }

    private var listener: RoomsFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves it null, and list events are dropped.
        listener = activity as? RoomsFragmentInteractionListener
    }

    override fun onDetach() {
        // Cleared before super, so list events that arrive after detach are dropped instead of
        // reaching the activity that is going away.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_rooms, container, false)

        view.findViewById<Toolbar>(R.id.child_toolbar).apply {
            setNavigationIcon(R.drawable.modal_close_android)
            setNavigationOnClickListener { close() }
        }
        view.findViewById<TextView>(R.id.child_toolbar_title).setText(R.string.rooms_title)

        val pager = view.findViewById<ViewPager>(R.id.fragment_rooms_pager)
        // The child manager keeps the two list fragments as children of this one, so their
        // parentFragment is this fragment.
        pager.adapter = RoomsPagerAdapter()
        // The tabs take their titles from getPageTitle, so the tab order follows the page
        // positions.
        view.findViewById<TabLayout>(R.id.fragment_rooms_tab).setupWithViewPager(pager)
        return view
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        animationModal(context, transit, enter, nextAnim, super.onCreateAnimation(transit, enter, nextAnim))

    fun close() {
        parentFragmentManager.popBackStack()
    }

    /**
     * A room was joined from one of the lists: the list screen closes and the host moves to the
     * talk room.
     */
    override fun joinRoom(animListener: OnSlideAnimationListener) {
        // popBackStack only queues the pop, so this fragment is still attached and the listener
        // still set when the host is told to join.
        selectRoom()
        listener?.joinRoom(animListener)
    }

    override fun selectRoom() {
        close()
    }

    override fun deleteHistory(roomId: Long) {
        listener?.deleteHistory(roomId)
    }

    override fun updateRoom(isFavorite: Boolean) {
        listener?.updateRoom(isFavorite)
    }

    /**
     * Without a host listener the user counts as unregistered, so the favorite list loads nothing.
     */
    override fun isRegistered(): Boolean = listener?.isRegistered() ?: false

    private inner class RoomsPagerAdapter :
        FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment = when (position) {
            // Every position other than PAGE_FAVORITE gets the history list. With two pages, that
            // is only position 0.
            PAGE_FAVORITE -> FavoriteListFragment.newInstance()
            else -> HistoryListFragment.newInstance()
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            // Every position other than PAGE_HISTORY gets the favorite title.
            PAGE_HISTORY -> getString(R.string.rooms_tab_history)
            else -> getString(R.string.rooms_tab_favorite)
        }
    }

    interface RoomsFragmentInteractionListener {
        fun joinRoom(listener: OnSlideAnimationListener)
        fun deleteHistory(roomId: Long)
        fun updateRoom(isFavorite: Boolean)
        fun isRegistered(): Boolean
    }
}
