/*
 * Reuses the dialog built by InviteDialogFragment for sharing a room and changes only its look:
 * after the parent creates the dialog, the cancel button and the button_divider view are hidden.
 * Instances come from newInstance.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View

import co.jalterel.R

/**
 * 部屋共有のためのダイアログフラグメント
 */
class ShareRoomDialogFragment : InviteDialogFragment() {

    companion object {

        const val TAG = "ShareRoomDialogFragment"

        fun newInstance(): ShareRoomDialogFragment {
            return ShareRoomDialogFragment()
        }
    }

    interface OnFragmentInteractionListener : InviteDialogFragment.OnFragmentInteractionListener {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            findViewById<View>(R.id.fragment_dialog_invite_cancel).visibility = View.GONE
            findViewById<View>(R.id.button_divider).visibility = View.GONE
        }
    }
}
