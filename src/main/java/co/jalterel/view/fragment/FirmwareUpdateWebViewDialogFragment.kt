/*
 * Shows the firmware update page in a WebView inside an alert dialog with a close button. Every
 * navigation inside the page goes through handleLoadUrl. A link on the help host is passed to the
 * callback, opened in an outside app through an ACTION_VIEW intent, and closes the dialog. Any
 * other URL loads in the WebView. The callback is taken from the parent fragment or the activity
 * on attach, and cleared on detach.
 */
package co.jalterel.view.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import co.jalterel.R
import timber.log.Timber

class FirmwareUpdateWebViewDialogFragment : DialogFragment() {
    interface Callback {
        fun onOpenFirmwareUpdateHelpPage()
    }

    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment takes precedence: when one exists, the activity is never checked, and
        // a host that does not implement Callback only leaves callback null.
        when (val callback = parentFragment ?: activity) {
            is Callback -> this.callback = callback
            else -> Timber.i("Not extends FirmwareUpdateWebViewDialogFragment.Callback")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity, R.style.Dialog)
        WebView(requireActivity()).also {
            builder.setView(it)
            // Both overloads route to handleLoadUrl; returning false lets the WebView load the URL
            // itself.
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                    Uri.parse(url)?.let(::handleLoadUrl) ?: false

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                    request?.url?.let(::handleLoadUrl) ?: false
            }
            it.loadUrl(requireContext().getString(R.string.firmware_update_url))
            builder.setPositiveButton(
                R.string.close
            ) { dialog, _ -> dialog.dismiss() }
        }

        return builder.create()
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    private fun handleLoadUrl(uri: Uri): Boolean =
        if (uri.host == HELP_BONX_DOMAIN) {
            callback?.onOpenFirmwareUpdateHelpPage()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            )
            dismiss()
            true
        } else {
            false
        }

    companion object {
        private const val HELP_BONX_DOMAIN = "help.jalterel.co"

        fun newInstance(): FirmwareUpdateWebViewDialogFragment = FirmwareUpdateWebViewDialogFragment()
    }
}
