/*
 * Gives a plain fragment the same presenter and listener wiring as the blurable dialog variant, in
 * the same call order. onAttach chooses the listener fragment over the activity and then calls
 * watchLifecycle. onDetach nulls both listeners and calls unwatchLifecycle before super.
 */
package co.jalterel.presenter

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import co.jalterel.view.component.DialogHelper
import co.jalterel.view.fragment.ListenerFragment
import co.jalterel.view.fragment.ProgressDialogFragment

/**
 * Same lifecycle wiring as the dialog variant, for plain fragments; presenter is public here.
 */
abstract class PresenterFragment<P : Presenter<*>> : Fragment(), ListenerFragment, DialogHelper {
    override var progressDialog: ProgressDialogFragment? = null
    // The stored value is kept, but reads always resolve to the hosting activity.
    override var dialogActivity: Activity? = null
        get() = activity
    override fun listenerFragment(): Fragment? = null
    override fun listenerActivity(): Activity? = activity
    override fun setInteractionListener(listenerFragment: Fragment?) {}
    override fun setInteractionListener(listenerActivity: Activity?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // With the default null listenerFragment, the activity is handed over. Subclasses
            // decide which one applies by overriding the hooks.
            listenerFragment()?.let {
                setInteractionListener(it)
            } ?: run {
                listenerActivity()?.let {
                    setInteractionListener(it)
                }
            }
        } catch (e: ClassCastException) {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener", e)
        }
        watchLifecycle()
    }

    override fun onDetach() {
        // Each null cast selects one overload, so both stored listeners are cleared.
        setInteractionListener(null as Activity?)
        setInteractionListener(null as Fragment?)
        unwatchLifecycle()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The presenter is destroyed with the view rather than in onDestroy. That happens before
        // onDetach clears the listeners.
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Starts true, and nothing in this class sets it false.
     */
    override var isActive = true

    abstract val presenter: P
}
