/*
 * Lets a fragment hold a nullable callback target, which is either a fragment or an activity.
 */
package co.jalterel.view.fragment

import android.app.Activity
import androidx.fragment.app.Fragment

interface ListenerFragment {
    fun setInteractionListener(listenerFragment: Fragment?)
    fun setInteractionListener(listenerActivity: Activity?)
    fun listenerFragment(): Fragment?
    fun listenerActivity():Activity?
}
