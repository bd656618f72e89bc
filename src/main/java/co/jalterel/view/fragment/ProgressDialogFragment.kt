/*
 * Shows a please-wait ProgressDialog in the app's Dialog style through a fresh fragment from
 * newInstance.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import co.jalterel.R

class ProgressDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : ProgressDialog(context, R.style.Dialog) {
            init {
                setMessage(context.getString(R.string.progress_prease_wait))
                // The back key can close it, but a tap outside cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
    }
}
