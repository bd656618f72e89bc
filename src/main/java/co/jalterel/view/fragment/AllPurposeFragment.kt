/*
 * Shows a full-screen modal page whose title, message and notice text depend on a PageType passed
 * in through the fragment arguments. newInstance stores the type, and setupPageType reads it back
 * while the view is built. The close button and the toolbar navigation icon both pop the parent
 * back stack. The register button forwards to the host activity through
 * OnFragmentInteractionListener, which is attached only when the activity implements it.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import co.jalterel.R
import co.jalterel.presenter.AllPurposePresenter
import co.jalterel.presenter.AllPurposeView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.FragmentTransitionAnimation

class AllPurposeFragment : PresenterFragment<AllPurposePresenter>(), AllPurposeView, FragmentTransitionAnimation {

    /**
     * Selects which text set setupPageType shows; only FAVORITE is checked explicitly, so every
     * other value gets the TALKEND texts.
     */
    enum class PageType {
        TALKEND,
        FAVORITE
    }

    companion object {

        const val ARGS_PAGE_TYPE = "ARGS_PAGE_TYPE"

        /**
         * The type is stored as a Serializable under ARGS_PAGE_TYPE, and setupPageType reads it
         * back with the same key.
         */
        fun newInstance(pageType: PageType): AllPurposeFragment {

            val args = Bundle()
            args.putSerializable(ARGS_PAGE_TYPE, pageType)

            return AllPurposeFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Created on first access and wired back to this fragment as its view, so the presenter can
     * call AllPurposeView methods on it.
     */
    override val presenter: AllPurposePresenter by lazy {
        AllPurposePresenter().apply { view = this@AllPurposeFragment }
    }

    var listener: OnFragmentInteractionListener? = null

    /**
     * An activity that does not implement OnFragmentInteractionListener leaves listener null, so
     * tapping register then does nothing.
     */
    override fun setInteractionListener(listenerActivity: Activity?) {

        listener =
                if (listenerActivity is OnFragmentInteractionListener) listenerActivity else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_all_purpose, container, false)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val close = view.findViewById<View>(R.id.fragment_all_purpose_close)
        val register = view.findViewById<View>(R.id.fragment_all_purpose_register)
        val scroll = view.findViewById<View>(R.id.fragment_all_purpose_scroll)

        // One lambda serves both the toolbar icon and the close button, so both close the page the
        // same way.
        val closeListener = { _: View -> parentFragmentManager.popBackStack() }
        toolbar.setNavigationIcon(R.drawable.modal_close_android)
        toolbar.setNavigationOnClickListener(closeListener)
        close.setOnClickListener(closeListener)
        register.setOnClickListener {
            // The signup call goes through DoubleClickControl.nonDoubleClick with the tapped view
            // rather than being called directly.
            DoubleClickControl.nonDoubleClick(it) { listener?.showSignup() }
        }

        scroll.overScrollMode = View.OVER_SCROLL_NEVER

        setupPageType(view)
        return view
    }

    private fun setupPageType(view: View) {

        val title = view.findViewById<TextView>(R.id.fragment_all_purpose_title)
        val message = view.findViewById<TextView>(R.id.fragment_all_purpose_message)
        val notice = view.findViewById<TextView>(R.id.fragment_all_purpose_notice)

        // requireArguments throws when the fragment was created without an arguments bundle; a
        // bundle without this key yields null, which falls to the else branch.
        val pageType = requireArguments().getSerializable(ARGS_PAGE_TYPE)

        if (pageType == PageType.FAVORITE) {
            title.setText(R.string.registration_alert_title)
            message.setText(R.string.registration_favoriteroom_message)
            // Only the favorite page hides the notice; the other branch sets text on it and leaves
            // its visibility unchanged.
            notice.visibility = View.GONE
        } else {
            title.setText(R.string.registration_intro_message_title)
            message.setText(R.string.registration_intro_message_message)
            notice.setText(R.string.registration_intro_message_notice)
        }
    }

    fun close() = parentFragmentManager.popBackStack()

    /**
     * Takes the default animation from super and hands it, with the transition details, to
     * animationModal from FragmentTransitionAnimation, which returns the animation that is used.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        val animation = super.onCreateAnimation(transit, enter, nextAnim)

        return animationModal(context, transit, enter, nextAnim, animation)
    }

    interface OnFragmentInteractionListener {
        fun showSignup()
    }
}
