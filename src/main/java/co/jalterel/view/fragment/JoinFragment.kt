/*
 * Runs the screen where a user types a room number, creates a room, or rejoins one from a history
 * list, and hands the work itself to JoinPresenter. onCreateView wires the views; each join or
 * create action goes through a WithPermissionCheck call into a needPermission method, which shows
 * progress and an overlay and calls the presenter. The presenter answers through the JoinView
 * overrides (join, joinSuccess, createSuccess, refreshSuccess, error), which update the list, hide
 * progress and tell the hosting activity through OnFragmentInteractionListener. A nested scroll
 * callback moves the header and list with the scroll and hides or shows the create-room button.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.jalterel.ApplicationBroker
import co.jalterel.BonxApplication
import co.jalterel.C
import co.jalterel.R
import co.jalterel.audio.TalkController
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.JoinInfo
import co.jalterel.data.model.Room
import co.jalterel.presenter.JoinPresenter
import co.jalterel.presenter.JoinView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.view.adapter.RoomAdapter
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.OnRecyclerListener
import co.jalterel.view.component.OnSlideAnimationListener
import co.jalterel.view.component.PermissionHelper
import co.jalterel.view.component.PopupMenuView
import co.jalterel.view.component.RoomNumberInputLayout
import co.jalterel.view.component.SettingsIntent
import co.jalterel.view.component.TransparentView

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.github.ksoichiro.android.observablescrollview.ScrollUtils

import unnamed.CustomDividerItemDecoration

/**
 * Is also the presenter's view: the lazy presenter gets this instance as its view, and the
 * presenter's results arrive through the JoinView overrides below.
 */
class JoinFragment : PresenterFragment<JoinPresenter>(), JoinView, KeyboardHelper,
    PermissionHelper, SettingsIntent, MessageDialogFragment.Callback, TalkController, ApplicationBroker {
	internal lateinit var roomNumberInput: RoomNumberInputLayout
	private lateinit var createRoomBtn: View
	
	private lateinit var headerView: View
	private lateinit var historyHeader: View
	private lateinit var swipeView: SwipeRefreshLayout
	
	/**
	 * Read from the presenter on each view creation; a null id reaches the adapter as -1.
	 */
	private var userId: Long? = null
	/**
	 * The spinner's end offset before the header is measured; addHeaderView adds the header height
	 * to it.
	 */
	private var defaultOffset: Int = 0
	
	private lateinit var adapter: RoomAdapter
	
	/**
	 * Null when the activity does not implement the interface, and then navigation calls such as
	 * showRooms and joinRoom are skipped.
	 */
	internal var listener: OnFragmentInteractionListener? = null
	private var scrollCallBack: JoinObservableScrollViewCallbacks? = null
	private var user: BonxUser? = null
	
	/**
	 * Built on first access, which calls requireContext, so it must first be touched while the
	 * fragment is attached or IllegalStateException is thrown.
	 */
	override val presenter: JoinPresenter by lazy {
		JoinPresenter(
				requireContext().applicationContext,
				BonxRepository.getInstance(requireContext().applicationContext),
				TokenRepository,
				TalkServiceRepository,
				RoomRepository).apply {
			
			view = this@JoinFragment
		}
	}
	
	internal val popupMenu: PopupMenuView by lazy {
		PopupMenuView(requireContext())
	}
	
	override lateinit var app: BonxApplication
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that first reads this property.
	 */
	private val handler by lazy {
		Handler()
	}
	
	/**
	 * as? gives null for an activity that does not implement the interface, rather than throwing.
	 */
	override fun setInteractionListener(activity: Activity?) {
		listener = activity as? OnFragmentInteractionListener
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		
		app = context.bonxApplication()
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		
		val rootView = inflater.inflate(R.layout.fragment_join, container, false)
		
		headerView = rootView.findViewById(R.id.fragment_join_header)
		historyHeader = rootView.findViewById(R.id.fragment_join_history_header)
		swipeView = rootView.findViewById(R.id.fragment_join_swipe)
		
		roomNumberInput = rootView.findViewById(R.id.join_start_roomkey)
		val startButton = rootView.findViewById<View>(R.id.join_start_button)
		val historyList = rootView.findViewById<ObservableRecyclerView>(R.id.fragment_join_history_list)
		val showAllButton = rootView.findViewById<View>(R.id.fragment_join_history_button_showall)
		createRoomBtn = rootView.findViewById(R.id.create_room_button)
		val context = requireContext()
		
		userId = presenter.currentUserId
		
		// The callback finds the header, the swipe layout and the create button by id inside
		// rootView, so it can only be built after inflation.
		scrollCallBack = JoinObservableScrollViewCallbacks(rootView)
		historyList.setScrollViewCallbacks(scrollCallBack)
		
		historyList.layoutManager = LinearLayoutManager(context)
		adapter = RoomAdapter(context, userId ?: -1)
		historyList.adapter = adapter
		historyList.addItemDecoration(CustomDividerItemDecoration(context,
				R.drawable.border_list,
				R.dimen.border_list))
		
		// The clicked view's tag carries the Room: the "more" view opens a delete popup, and any
		// other view joins that room.
		adapter.listener = (
				object : OnRecyclerListener {
					override fun onClicked(view: View, position: Int) {
						hideKeyBoard(view)
						
						// Views with no Room tag end here, after the keyboard has been hidden.
						val room = view.tag as? Room ?: return
						
						if (view.id == R.id.history_list_item_more) {
							// Reset before the delete item is added, so the popup is rebuilt for
							// the tapped room on every tap.
							popupMenu.reset()
							DoubleClickControl.nonAllDoubleClick {
								// Room id and name travel in this Bundle to the popup click, then
								// as the dialog's params, and back to onClickDialog, which reads
								// ARGS_ROOM_ID.
								val args = Bundle().apply {
									putLong(ARGS_ROOM_ID, room.id)
									putString(ARGS_ROOM_NAME, room.getName(context))
								}
								popupMenu.addItem(PopupMenuView.PopupItem(
										POPUP_MENU_DELETE,
										getString(R.string.popup_menu_delete),
										args)
								)
								
								popupMenu.show(view)
							}
						} else {
							DoubleClickControl.nonAllDoubleClick {
								hideAll(view)
								joinRoomWithId(room.id)
							}
						}
					}
				})
		
		popupMenu.listener = (object : PopupMenuView.OnPopupItemClickListener {
			override fun onItemClick(item: PopupMenuView.PopupItem) {
				when (item.itemId) {
					POPUP_MENU_DELETE -> {
						hideAll(rootView)
						// The dialog reports back to this fragment's onClickDialog under
						// REQ_DELETE_HISTORY; a missing name gives an empty title.
						showDialog(MessageDialogFragment.Builder(context)
								.title(item.args.getString(ARGS_ROOM_NAME, ""))
								.message(R.string.confirm_delete)
								.positiveLabel(R.string.delete)
								.negativeLabel(R.string.cancel)
								.requestCode(REQ_DELETE_HISTORY)
								.params(item.args)
								.build(),
								this@JoinFragment)
					}
				}
			}
		})
		
		// The spinner keeps turning until the presenter calls refreshComplete.
		swipeView.setOnRefreshListener {
			hideAll(rootView)
			presenter.refreshHistory()
		}
		
		// Matches the input's state at creation; after that, onNumberChanged keeps it in step.
		startButton.isEnabled = roomNumberInput.allFieldsFilled
		
		startButton.setOnClickListener { view ->
			DoubleClickControl.nonAllDoubleClick {
				hideAll(view)
				needPermissionJoinKeyWithPermissionCheck(roomNumberInput.getRoomNumber())
			}
		}
		
		roomNumberInput.setRoomNumberInputLayoutListener(object : RoomNumberInputLayout.RoomNumberInputLayoutListener {
			override fun onNumberChanged(isValid: Boolean) {
				startButton.isEnabled = isValid
			}
		})
		
		showAllButton.setOnClickListener { view ->
			DoubleClickControl.nonAllDoubleClick {
				hideAll(view)
				listener?.showRooms()
			}
		}
		
		createRoomBtn.setOnClickListener { view ->
			DoubleClickControl.nonAllDoubleClick {
				hideAll(view)
				needPermissionCreateRoomWithPermissionCheck()
			}
		}
		
		// The header's height is known only after layout, so the offsets are set in a one-shot
		// listener that removes itself; if it stayed, they would be set again on every layout
		// pass.
		headerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				addHeaderView(headerView, swipeView)
				headerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
		
		// Read here, before the layout listener runs, so addHeaderView adds to the spinner's own
		// offset and not to one already shifted.
		defaultOffset = swipeView.progressViewEndOffset
		
		return rootView
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}
	
	override fun onResume() {
		super.onResume()
		// Reloads the history each time the screen comes back to the front.
		presenter.refreshHistory()
	}
	
	fun refreshRoomHistory() {
		presenter.refreshHistory()
	}
	
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		
		// Passes the grant results to the two-argument overload, so the permission-checked join
		// and create flows get the outcome.
		onRequestPermissionsResult(requestCode, grantResults)
	}
	
	fun joinRoomWithId(roomId: Long) {
		needPermissionJoinIdWithPermissionCheck(roomId)
	}
	
	fun joinRoomWithKey(key: String) {
		needPermissionJoinKeyWithPermissionCheck(key)
	}
	
	fun joinRoomWithShareCode(shareCode: String) {
		needPermissionJoinShareCodeWithPermissionCheck(shareCode)
	}
	
	fun updateUser(user: BonxUser) {
		this.user = user
	}
	
	/**
	 * Progress and the transparent overlay go up only after the battery-optimization check lets
	 * the block run, and then the presenter is called.
	 */
	fun needPermissionCreateRoom() {
		val context = requireActivity()
		checkIgnoringBatteryOptimization(context) {
			showProgress(this)
			changeTransparentView(true)
			presenter.createRoom()
		}
	}
	
	fun needPermissionJoinKey(joinKey: String) {
		val context = requireActivity()
		checkIgnoringBatteryOptimization(context) {
			showProgress(this)
			changeTransparentView(true)
			presenter.joinRoom(joinKey)
		}
	}
	
	fun needPermissionJoinShareCode(sharecode: String) {
		val context = requireActivity()
		checkIgnoringBatteryOptimization(context) {
			showProgress(this)
			changeTransparentView(true)
			presenter.joinRoomWithShareCode(sharecode)
		}
	}
	
	fun needPermissionJoinId(joinId: Long) {
		val context = requireActivity()
		checkIgnoringBatteryOptimization(context) {
			showProgress(this)
			changeTransparentView(true)
			presenter.joinRoom(joinId)
		}
	}
	
	/**
	 * On denial only the battery-optimization check runs, with an empty action, so no join is
	 * made.
	 */
	fun permissionDeniedJoinRoom() {
		val context = requireActivity()
		checkIgnoringBatteryOptimization(context) {}
	}
	
	fun neverAskAgainPermissions() {
		val context = requireActivity()
		showNeverPermissioinErrorDialog(context, this)
	}
	
	override fun onCancelDialog(requestCode: Int, params: Bundle?) {}
	
	/**
	 * Two cases act: the neutral button of the never-ask-again dialog opens app settings, and the
	 * positive button of the delete confirmation, with params, deletes that room. Any other code
	 * or button does nothing.
	 */
	override fun onClickDialog(requestCode: Int, result: Int, params: Bundle?) {
		when {
			C.REQ_NEVER_ASK_AGAIN == requestCode && result == DialogInterface.BUTTON_NEUTRAL -> startActivity(applicationDetailsSettings(requireContext()))
			REQ_DELETE_HISTORY == requestCode && result == DialogInterface.BUTTON_POSITIVE && params != null -> {
				showProgress(this)
				presenter.deleteHistory(params.getLong(ARGS_ROOM_ID))
			}
		}
	}
	
	override fun error(t: Throwable) {
		hideProgress()
		showErrorDialog(t, this)
	}
	
	override fun refreshSuccess(rooms: List<Room>) {
		adapter.setItems(rooms)
	}
	
	/**
	 * Talk stops at once and the new talk starts 500 ms later on the handler, so the two calls
	 * never run back to back; nothing happens when the fragment has no context.
	 */
	override fun join(info: JoinInfo) {
		context?.let {
			stopTalk(it)
			handler.postDelayed({
				startTalk(it, info, serviceNotification())
			}, 500)
		}
	}
	
	/**
	 * Progress hides at once; the popup, the keyboard and the history are handled only after the
	 * activity's slide animation ends, and only if the view still exists.
	 */
	override fun createSuccess() {
		listener?.createRoom(object : OnSlideAnimationListener {
			override fun onAnimationStart() {}
			
			override fun onAnimationEnd() {
				view?.let {
					hideAll(it)
					presenter.refreshHistory()
				}
			}
		})
		hideProgress()
	}
	
	override fun joinSuccess() {
		// Clears the typed number so the field is empty when the user comes back.
		roomNumberInput.reset()
		listener?.joinRoom(object : OnSlideAnimationListener {
			override fun onAnimationStart() {}
			
			override fun onAnimationEnd() {
				view?.let {
					hideAll(it)
					presenter.refreshHistory()
				}
			}
		})
		hideProgress()
	}
	
	/**
	 * The row leaves the list without a reload; deleteComplete reloads it from the presenter.
	 */
	override fun deleteSuccess(roomId: Long) {
		deleteHistory(roomId)
		hideProgress()
	}
	
	override fun refreshComplete() {
		swipeView.isRefreshing = false
	}
	
	/**
	 * Removes the row by id and tells the activity; the presenter is not called here.
	 */
	fun deleteHistory(roomId: Long) {
		adapter.remove(roomId)
		listener?.deleteHistory(roomId)
	}
	
	fun deleteComplete() {
		presenter.refreshHistory()
	}
	
	fun hasHistory(): Boolean {
		return presenter.hasLastJoined()
	}
	
	/**
	 * Moves the refresh spinner below the header and sets aside the header's height in the list.
	 * Example: header 200 px, defaultOffset 64 → spinner start 200, end 264.
	 */
	private fun addHeaderView(headerView: View, swipeView: SwipeRefreshLayout) {
		val headerHeight = headerView.measuredHeight
		
		swipeView.setProgressViewOffset(
				true,
				headerHeight,
				defaultOffset + headerHeight
		)
		
		adapter.setHeaderView(headerHeight)
	}
	
	/**
	 * Switches between the list shown with the header pinned to the top and the list gone with the
	 * header pinned to the bottom; the visibility checks make the rules change only when the state
	 * really changes.
	 */
	private fun changeLayout(isVisible: Boolean) {
		// With no view, the lateinit views may not be set, and reading them would throw
		// UninitializedPropertyAccessException.
		if (view == null) return
		val param = headerView.layoutParams as RelativeLayout.LayoutParams
		if (isVisible) {
			if (swipeView.visibility != View.VISIBLE) {
				swipeView.visibility = View.VISIBLE
				historyHeader.visibility = View.VISIBLE
				
				// A subject of 1 turns the rule on and 0 turns it off.
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1)
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
			}
		} else {
			if (swipeView.visibility == View.VISIBLE) {
				swipeView.visibility = View.GONE
				historyHeader.visibility = View.INVISIBLE
				
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1)
			}
		}
	}
	
	/**
	 * Closes the popup and the keyboard; it is called before most actions so neither stays over
	 * the next screen.
	 */
	internal fun hideAll(view: View?) {
		popupMenu.reset()
		hideKeyBoard(view)
	}
	
	/**
	 * Does nothing when the activity does not implement TransparentViewController.
	 */
	private fun changeTransparentView(isShow: Boolean) {
		val activity = activity as? TransparentView.TransparentViewController
		if (isShow) {
			activity?.showTransparentView()
		} else {
			activity?.hideTransparentView()
		}
	}
	
	interface OnFragmentInteractionListener {
		fun createRoom(listener: OnSlideAnimationListener)
		
		fun joinRoom(listener: OnSlideAnimationListener)
		
		fun deleteHistory(roomId: Long)
		
		fun showRooms()
		
		fun showHelp()
	}
	
	companion object {
		val TAG = "JoinFragment"
		
		/**
		 * Item id matched by the popup listener, and the request code that sends the confirmation
		 * back to onClickDialog.
		 */
		const val POPUP_MENU_DELETE = 0
		
		const val REQ_DELETE_HISTORY = 1
		
		const val ARGS_ROOM_ID = "ARGS_ROOM_ID"
		const val ARGS_ROOM_NAME = "ARGS_ROOM_NAME"
		
		fun newInstance(): JoinFragment {
			return JoinFragment()
		}
	}
	
	/**
	 * Moves the header and the list together with the list's scroll, and hides or shows the
	 * create-room button by scroll direction.
	 */
	class JoinObservableScrollViewCallbacks : ObservableScrollViewCallbacks {
		private val headerView: View
		private val swipeView: View
		private val fabView: View
		
		var isCreateRoomAvailable = true
		
		constructor(view: View) {
			headerView = view.findViewById(R.id.fragment_join_header)
			fabView = view.findViewById(R.id.create_room_button)
			val swipeView = view.findViewById<SwipeRefreshLayout>(R.id.fragment_join_swipe)
			// The swipe layout's first child is moved, not the swipe layout itself.
			this.swipeView = swipeView.getChildAt(0)
		}
		
		override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
			// Translation is -scrollY kept within [-header height, 0]. Example with a 200 px
			// header: scrollY 50 gives -50, and scrollY 300 gives -200, so the header stops once
			// it is fully off screen.
			val px = ScrollUtils.getFloat(-scrollY.toFloat(), -headerView.height.toFloat(), 0f)
			// Stops any running header animation so it does not fight the translation set
			// directly.
			ViewCompat.animate(headerView).cancel()
			headerView.translationY = px
			swipeView.translationY = px
		}
		
		override fun onDownMotionEvent() {}
		
		/**
		 * Scrolling up hides the button and scrolling down shows it; a null state leaves it as it
		 * is.
		 */
		override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
			when (scrollState) {
				ScrollState.UP -> hide()
				ScrollState.DOWN -> show()
				null -> {
				}
			}
		}
		
		/**
		 * Cancels a show in progress, then shrinks and fades over 200 ms and sets GONE at the end;
		 * when isCreateRoomAvailable is false the button is left alone.
		 */
		private fun hide() {
			if (isCreateRoomAvailable) {
				fabView.animate().cancel()
				fabView.animate()
						.scaleX(0f).scaleY(0f).alpha(0f)
						.setDuration(200)
						.setInterpolator(FastOutLinearInInterpolator())
						.withEndAction { fabView.visibility = View.GONE }
			}
		}
		
		/**
		 * VISIBLE is set at the start of the animation so the button is seen growing back from
		 * scale 0.
		 */
		private fun show() {
			if (isCreateRoomAvailable) {
				fabView.animate().cancel()
				fabView.animate()
						.scaleX(1f).scaleY(1f).alpha(1f)
						.setDuration(200)
						.setInterpolator(FastOutLinearInInterpolator())
						.withStartAction { fabView.visibility = View.VISIBLE }
			}
		}
	}
}
