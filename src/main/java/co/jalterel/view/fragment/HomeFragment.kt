/*
 * Hosts a join screen as a child fragment and slides this fragment's view down by the height of a
 * hidable area to close it, or back to zero to open it. Header touches drive this: a single tap
 * toggles the panel, and a two-finger press held long enough toggles recording in the activity's
 * shared talk room view model. Closing is allowed only while the join fragment reports history.
 * After each move the host activity's listener gets showHome or hideHome. The join fragment is
 * added in onCreateView and must exist before anything that calls findJoin runs.
 */
package co.jalterel.view.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.presenter.HomePresenter
import co.jalterel.presenter.HomeView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.view.activity.MainActivity
import co.jalterel.view.component.OnSlideAnimationListener
import co.jalterel.view.viewmodel.TalkRoomViewModel

class HomeFragment: PresenterFragment<HomePresenter>(), HomeView, ListenerFragment {

    /**
     * Created on first access and bound to this fragment as its view.
     */
    private val homePresenter: HomePresenter by lazy { HomePresenter().apply { view = this@HomeFragment } }
    override val presenter: HomePresenter get() {
        return homePresenter
    }

    /**
     * Comes from the host MainActivity, so recording toggled here changes state that the activity
     * shares.
     */
    private val talkRoomViewModel: TalkRoomViewModel by lazy {
        (activity as MainActivity).obtainTalkRoomViewModel()
    }

    var listener: OnFragmentInteractionListener? = null

    override fun listenerActivity(): Activity? = activity

    override fun setInteractionListener(context: Activity?) {
        // The safe cast leaves listener null when the activity does not implement the interface,
        // and every later notification is then skipped.
        listener = context as? OnFragmentInteractionListener
    }

    override fun listenerFragment(): Fragment? = null

    override fun setInteractionListener(context: Fragment?) {

    }

    /**
     * Finds the child fragment that onCreateView registers under JoinFragment.TAG.
     */
    fun findJoin(): JoinFragment =
        childFragmentManager.findFragmentByTag(JoinFragment.TAG) as JoinFragment

    private val canMove: Boolean
        get() = findJoin().hasHistory()

    private var detectedSingleTapDownOnHeader: Boolean = false

    private var detectedRecordingMillis: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstances: Bundle?
    ): View {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstances)
        val view = inflater.inflate(
            R.layout.fragment_home, container, false
        )

        // Only on first creation. On restore the child fragment manager brings JoinFragment back
        // itself, so adding it again would duplicate it.
        if (savedInstances == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_home_content, JoinFragment.newInstance(), JoinFragment.TAG)
                .commit()
        }

        with(view) {
            // Single tap toggles the panel; a long two-finger press toggles recording
            findViewById<View>(R.id.fragment_home_header).setOnTouchListener { _, e ->
                when (e.pointerCount to e.actionMasked) {
                    // A second finger landing starts the press timer and cancels the pending
                    // single tap, so lifting fingers later won't also toggle the panel.
                    RECORD_TRIGGER_TOUCHES to MotionEvent.ACTION_POINTER_DOWN -> {
                        detectedRecordingMillis = System.currentTimeMillis()
                        detectedSingleTapDownOnHeader = false
                    }

                    RECORD_TRIGGER_TOUCHES to MotionEvent.ACTION_POINTER_UP -> {
                        // For example, a press at 1000 ms released at 3500 ms lasts 2500 ms, which
                        // exceeds 2000, so recording toggles. A press of exactly 2000 ms does not.
                        if ((System.currentTimeMillis() - detectedRecordingMillis) > RECORD_TRIGGER_LONGPRESS_TIME) {
                            talkRoomViewModel.toggleRecording()
                        }
                    }

                    1 to MotionEvent.ACTION_DOWN -> {
                        detectedSingleTapDownOnHeader = true
                    }

                    1 to MotionEvent.ACTION_UP -> {
                        if (detectedSingleTapDownOnHeader) {
                            detectedSingleTapDownOnHeader = false
                            toggle()
                        }
                    }
                }
                // Returning true consumes every event, so the rest of the gesture keeps arriving
                // here.
                true
            }

            hidableArea = findViewById(R.id.hidable_area)
            // Posted so the hidable area has been measured first. Before layout its measuredHeight
            // would be 0.
            post { hide() }

        }
        return view
    }

    private var user: BonxUser? = null

    fun updateUser(user: BonxUser) {
        this.user = user
    }

    var hidableArea: View? = null

    fun deleteHistory(roomId: Long) {

    }

    fun deleteComplete() {
        open()
        findJoin().deleteComplete()
    }

    fun toggle() {
        if(!canMove)return
        // A translationY of 0 means fully open.
        if (view?.translationY == 0f) close() else open()
    }

    fun close() = move(false)

    fun close(listener: OnSlideAnimationListener) = move(false, listener)

    fun open() = move(true)

    fun open(listener: OnSlideAnimationListener) = move(true, listener)

    private fun hide() {
        if(!canMove)return
        // Jumps straight to the closed offset without animation.
        hidableArea?.let { view?.translationY = it.measuredHeight.toFloat()  }
        listener?.hideHome()
    }

    fun move(open: Boolean, onSlideListener: OnSlideAnimationListener? = null) {
        // Opening always proceeds, and closing only when canMove is true.
        if(!open && !canMove)return
        hidableArea?.apply {
            val y = measuredHeight.toFloat()
            // The start is the view's real offset from its parent, so an animation interrupted
            // midway resumes from where it stopped. For example, the view at y=400 in the window
            // with its parent at y=100 gives a start of 300.
            val from = (currentLocation - parentLocation).toFloat()
            val to = if (open) 0f else y
            ObjectAnimator.ofFloat(view, "translationY", from, to).apply {
                duration = 250
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        onSlideListener?.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onSlideListener?.onAnimationEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.start()
        }
        // Sent as soon as the animation starts, not when it ends.
        listener?.let { if(open) it.showHome() else it.hideHome() }
    }


    private val currentLocation: Int get() = view?.let { getLocation(view = it) } ?: 0

    private val parentLocation: Int get() = view?.parent.let { if (it is View) getLocation(it) else 0  }

    /**
     * Index 1 of the window location array is the y coordinate.
     */
    private fun getLocation(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[1]

    interface OnFragmentInteractionListener {
        fun showHome()
        fun hideHome()
    }

    companion object {
        /**
         * Measured in milliseconds, and the press must last strictly longer than this.
         */
        private const val RECORD_TRIGGER_LONGPRESS_TIME: Int = 2000

        private const val RECORD_TRIGGER_TOUCHES = 2

        const val TAG = "HomeFragment"
        fun newInstance() = HomeFragment()
    }
}
