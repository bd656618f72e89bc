/*
 * Binds an interaction listener to a blurable dialog's attach and detach. onAttach passes
 * setInteractionListener the fragment from listenerFragment, or otherwise the activity, then calls
 * watchLifecycle. onDetach clears both listeners and calls unwatchLifecycle.
 */
package co.jalterel.presenter

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import co.jalterel.view.component.DialogHelper
import co.jalterel.view.fragment.BlurableDialogFragment
import co.jalterel.view.fragment.ListenerFragment
import co.jalterel.view.fragment.ProgressDialogFragment

/**
 * Ties the presenter's resume, pause and destroy to this dialog's lifecycle; subclasses supply the
 * presenter through the presenter property.
 */
abstract class PresenterBlurDialogFragment<P : Presenter<*>> : BlurableDialogFragment(), ListenerFragment, DialogHelper {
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
            // listenerFragment returns null by default, so the elvis branch passes the activity
            // instead. An override that returns a fragment skips the activity entirely.
            listenerFragment()?.let {
                setInteractionListener(it)
            } ?: run {
                listenerActivity()?.let {
                    setInteractionListener(it)
                }
            }
        } catch (e: ClassCastException) {
            // A ClassCastException thrown by an overriding setInteractionListener is rethrown with
            // the context named in the message.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener", e)
        }
        watchLifecycle()
    }

    override fun onDetach() {
        // Both overloads are called with null, and each cast picks one overload, so neither
        // listener outlives attachment.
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
        // The presenter pauses before super.onPause, mirroring onResume, which resumes it only
        // after super.
        presenter.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override var isActive = true

    protected abstract val presenter: P
}
