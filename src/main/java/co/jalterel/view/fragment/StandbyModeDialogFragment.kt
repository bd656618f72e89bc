/*
 * Shows a title-less, full-screen dialog with a transparent window background, built on
 * PresenterBlurDialogFragment. Its StandbyModePresenter is created and bound in init, so it exists
 * before any lifecycle callback. The off button cancels the dialog, and the dismissal that follows
 * notifies the parent fragment through onStandbyOff when the parent implements the listener
 * interface.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import co.jalterel.R
import co.jalterel.presenter.PresenterBlurDialogFragment
import co.jalterel.presenter.StandbyModePresenter
import co.jalterel.presenter.StandbyModeView

class StandbyModeDialogFragment : PresenterBlurDialogFragment<StandbyModePresenter>(), StandbyModeView {

    /**
     * Must be implemented by the parent fragment, not the activity, because onDismiss checks only
     * parentFragment.
     */
    interface StandbyModeDialogFragmentListner {
        fun onStandbyOff()
    }

    companion object {
        const val TAG = "StandbyModeDialogFragment"
        fun newInstance(): StandbyModeDialogFragment {
            return StandbyModeDialogFragment()
        }
    }

    override val presenter: StandbyModePresenter

    /**
     * Runs at construction, so presenter.view is set before onCreateDialog.
     */
    init {
        presenter = StandbyModePresenter()
        presenter.view = this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.fragment_standby_mode_dialog)


        val title = dialog.findViewById<TextView>(R.id.toolbar_title)
        title.setText(R.string.standbymode_title)


        val toolbar_divider: View = dialog.findViewById(R.id.toolbar_divider)
        toolbar_divider.setVisibility(android.view.View.GONE)

        val window = dialog.window
        // The window can be null; the transparent background and MATCH_PARENT layout make the
        // content fill the screen without the default dialog frame.
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val offButton = dialog.findViewById<View>(R.id.fragment_standby_mode_off)

        // cancel also dismisses the dialog, so this path reaches onDismiss and onStandbyOff.
        offButton.setOnClickListener { v ->
            dialog.cancel()
        }

        return dialog
    }

    /**
     * Runs for any dismissal, including a back-key cancel. It does nothing further when there is
     * no parent fragment or the parent is not a listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val parent = parentFragment
        if (parent is StandbyModeDialogFragmentListner) {
            parent.onStandbyOff()
            System.gc()
        }
    }
}
