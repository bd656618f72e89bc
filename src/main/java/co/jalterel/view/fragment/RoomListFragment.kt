/*
 * Abstract base fragment that shows a paged, pull-to-refresh list of rooms and passes user actions
 * to its presenter. onCreateView wires the adapter, the swipe refresh handler, the delete popup
 * menu and Paginate, and onViewCreated then asks for the first page. The presenter answers through
 * the RoomListView callbacks refresh, next, delete, complete, error, join and joinSuccess, which
 * update the adapter and clear the loading flags. The swipe refresh state, isPaginationLoading and
 * isAllLoaded together tell Paginate whether it may ask for more. Subclasses can turn off all
 * loading by overriding canDataLoad.
 */
package co.jalterel.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.jalterel.ApplicationBroker
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.audio.TalkController
import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Room
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.RoomListPresenter
import co.jalterel.presenter.RoomListView
import co.jalterel.view.adapter.RoomAdapter
import co.jalterel.view.component.BonxLoadingListItemCreator
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.OnRecyclerListener
import co.jalterel.view.component.OnSlideAnimationListener
import co.jalterel.view.component.PopupMenuView
import co.jalterel.view.component.TransparentView

import com.paginate.Paginate

import unnamed.CustomDividerItemDecoration

/**
 * 部屋リストのフラグメント
 */
abstract class RoomListFragment<P : RoomListPresenter<*>> : PresenterFragment<P>(), RoomListView, TalkController, KeyboardHelper,
    ApplicationBroker {

    override lateinit var app: BonxApplication

    var listener: RoomListFragmentInteractionListener? = null

    private lateinit var swipeView: SwipeRefreshLayout
    private lateinit var adapter: RoomAdapter
    private lateinit var paginate: Paginate
    /**
     * Stays -1 until onCreateView reads presenter.currentUserId() and hands it to RoomAdapter.
     */
    private var userId: Long = -1

    internal val popupMenu: PopupMenuView by lazy { PopupMenuView(requireContext()) }

    /**
     * 最後のデータまで取得していたらtrue
     */
    private var isAllLoaded: Boolean = false

    /**
     * Starts true, so isLoading reports busy until the first refresh or error clears it, and
     * Paginate asks for no next page before any data exists.
     */
    private var isPaginationLoading = true

    /**
     * When false, the first load, swipe refresh and next-page requests are all skipped, and no
     * loading row is added to the list.
     */
    protected open val canDataLoad = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.app = context.bonxApplication()
    }

    override fun setInteractionListener(listenerFragment: Fragment?) {
        // The as? cast leaves listener null for a fragment that does not implement the interface,
        // and joinSuccess then skips moving to the talk room.
        this.listener = listenerFragment as? RoomListFragmentInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_room_list, container, false)
        swipeView = view.findViewById(R.id.swipe)
        val listView = view.findViewById<RecyclerView>(R.id.list)

        userId = presenter.currentUserId()

        val context = requireContext()
        listView.layoutManager = LinearLayoutManager(context)
        adapter = RoomAdapter(context, userId).also {
            listView.adapter = it
        }
        listView.addItemDecoration(
            CustomDividerItemDecoration(
                context, R.drawable.border_list, R.dimen.border_list
            )
        )

        // クリックイベント
        adapter.listener = (object : OnRecyclerListener {
            override fun onClicked(view: View, position: Int) {
                // The cast relies on the adapter setting the Room as the clicked view's tag; any
                // other tag throws ClassCastException.
                val room = view.tag as Room

                // The "more" button opens a popup whose delete item carries the room id and name
                // in a Bundle; a click on any other view joins the room.
                if(view.id == R.id.history_list_item_more) {
                    // Reset before adding, so the menu holds only this room's delete item.
                    popupMenu.reset()
                    DoubleClickControl.nonAllDoubleClick {
                        val args = Bundle().apply {
                            putLong(ARGS_ROOM_ID, room.id)
                            putString(ARGS_ROOM_NAME, room.getName(context))
                        }
                        popupMenu.addItem(PopupMenuView.PopupItem(
                            POPUP_MENU_DELETE,
                            getString(R.string.popup_menu_delete),
                            args
                        ))
                        popupMenu.show(view)
                    }
                } else {
                    DoubleClickControl.nonAllDoubleClick {
                        hideAll(view)
                        // The overlay and progress stay up while joinRoom runs; joinSuccess or
                        // error hides the progress.
                        changeTransparentView(true)
                        showProgress(this@RoomListFragment)
                        presenter.joinRoom(room.id)
                    }
                }
            }
        })

        // リロード
        swipeView.setOnRefreshListener {
            if(canDataLoad) {
                hideAll(view)
                // Clearing the flag lets Paginate load pages again after an earlier empty page had
                // ended the list.
                isAllLoaded = false
                presenter.refreshRooms()
            } else {
                // No load will answer, so the spinner is stopped at once.
                swipeView.isRefreshing = false
            }
        }
        // メニュー
        popupMenu.listener = (object: PopupMenuView.OnPopupItemClickListener {
            override fun onItemClick(item: PopupMenuView.PopupItem) {
                when(item.itemId) {
                    POPUP_MENU_DELETE -> {
                        hideAll(view)
                        showDialog(createDialog(
                            item.args.getString(ARGS_ROOM_NAME),
                            resources.getString(R.string.confirm_delete),
                            R.string.delete,
                            {
                                showProgress(this@RoomListFragment)
                                // The id comes from the Bundle built when the menu opened, not
                                // from the current list position; complete or error hides the
                                // progress.
                                presenter.deleteRoom(item.args.getLong(ARGS_ROOM_ID))
                            },
                            R.string.cancel,
                            {}
                        ))
                    }
                }
            }
        })

        // 追加読込
        paginate = Paginate.with(listView, object : Paginate.Callbacks {
            override fun onLoadMore() {
                if(canDataLoad) {
                    // Set before the request, so isLoading blocks repeated onLoadMore calls until
                    // next or error clears the flag.
                    isPaginationLoading = true
                    presenter.nextRooms()
                }
            }

            override fun isLoading(): Boolean {
                // A running swipe refresh also counts as loading, so no page is requested while
                // the whole list is being replaced.
                return swipeView.isRefreshing || isPaginationLoading
            }

            override fun hasLoadedAllItems(): Boolean {
                return isAllLoaded
            }
        }).setLoadingTriggerThreshold(2)
            .addLoadingListItem(canDataLoad)
            .setLoadingListItemCreator(BonxLoadingListItemCreator())
            .build()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(canDataLoad) {
            presenter.refreshRooms()
        }
    }

    /**
     * すべてのデータを取得し終わったかどうかを判定します
     * @param rooms 部屋一覧
     */
    private fun updateAllLoaded(rooms: List<Room>) {
        // Only an empty page marks the end. With pages of 20, 20 and 5 rooms, loading goes on, and
        // the fourth, empty page sets the flag to true.
        isAllLoaded = rooms.isEmpty()
    }

    internal fun hideAll(view: View) {
        popupMenu.reset()
        hideKeyBoard(view)
    }

    internal fun changeTransparentView(isShow: Boolean) {
        val activity = activity

        if (activity is TransparentView.TransparentViewController) {
            if (isShow) {
                activity.showTransparentView()
            } else {
                activity.hideTransparentView()
            }
        }
    }

    /**
     * Replaces all items, unlike next, which appends, and ends both the swipe spinner and any page
     * load.
     */
    override fun refresh(rooms: List<Room>) {
        updateAllLoaded(rooms)

        adapter.setItems(rooms)
        swipeView.isRefreshing = false
        isPaginationLoading = false
    }

    override fun delete(roomId: Long) {
        adapter.remove(roomId)
    }

    override fun next(rooms: List<Room>) {
        updateAllLoaded(rooms)

        adapter.addItems(rooms)
        isPaginationLoading = false
    }

    override fun complete() {
        hideProgress()

        // Turns off Paginate's more-data flag, which stops further onLoadMore calls and the
        // loading row.
        paginate.setHasMoreDataToLoad(false)
    }

    override fun error(t: Throwable) {
        showErrorDialog(t, this)

        swipeView.isRefreshing = false
        isPaginationLoading = false

        hideProgress()

        // Like complete, an error stops Paginate from asking for more, and isAllLoaded is left as
        // it was.
        paginate.setHasMoreDataToLoad(false)
    }

    override fun join(info: JoinInfo) {
        // Returns without starting the talk when the fragment is no longer attached.
        val ctx = context ?: return
        startTalk(ctx, info, serviceNotification())
    }

    override fun joinSuccess() {
        // トークルームに移動
        listener?.also { listener: RoomListFragmentInteractionListener ->
            listener.joinRoom(object : OnSlideAnimationListener {

                override fun onAnimationStart() {

                }

                override fun onAnimationEnd() {
                    // The view may be gone if it was destroyed before the slide animation ended,
                    // so the null check comes before hiding the keyboard and popup.
                    val rootView = view
                    if(rootView != null) {
                        hideAll(rootView)
                    }
                }
            })
        }

        // Progress is hidden whether or not a listener exists.
        hideProgress()
    }

    private fun startTalkWithAskingPermission() {
    }

    interface RoomListFragmentInteractionListener {
        /**
         * トークルームにもぐります
         */
        fun joinRoom(animListener: OnSlideAnimationListener)
    }

    companion object {
        const val ARGS_ROOM_ID = "ARGS_ROOM_ID"
        const val ARGS_ROOM_NAME = "ARGS_ROOM_NAME"
        const val POPUP_MENU_DELETE = 0
    }
}
