/*
 * Shows a dialog holding a WebView that loads the firmware update page and closes with one button.
 * A WebViewClient sends every link the page follows to handleLoadUrl. Links to the help host go to
 * an external app, the host is told through Callback, and the dialog closes. All other links load
 * inside the WebView. The callback is found in onAttach and cleared in onDetach.
 */
package co.jalterel.sdk.presentation

import android.annotation.SuppressLint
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

import bonx.co.sdk.R

import timber.log.Timber

class FirmwareUpdateWebViewDialogFragment : DialogFragment() {
    interface Callback {
        fun onOpenFirmwareUpdateHelpPage()
    }

    /**
     * Null when neither the parent fragment nor the activity implements Callback; handleLoadUrl
     * then still opens the link.
     */
    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity, so a hosting fragment gets the
        // callback even if its activity also implements Callback.
        val target = parentFragment ?: activity
        Timber.v("target:$target")
        if (target is Callback) callback = target
        else Timber.i("Not extends FirmwareUpdateWebViewDialogFragment.Callback")
    }

    @SuppressLint("NewApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.v(" ")
        val builder = AlertDialog.Builder(activity, R.style.Dialog)
        val webView = WebView(requireActivity())
        builder.setView(webView)
        // Newer platform versions call the WebResourceRequest overload and older ones the String
        // overload, so both send the link to the same handler.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("url:$url")
                val uri = Uri.parse(url)
                // Returning false lets the WebView load the URL itself.
                return if (uri != null) handleLoadUrl(uri) else false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Timber.d("url:${request?.url}")
                return if (request != null) handleLoadUrl(request.url) else false
            }
        }
        webView.loadUrl(requireContext().getString(R.string.firmware_update_url))
        builder.setPositiveButton(R.string.close) { di, which -> di.dismiss() }
        return builder.create()
    }

    override fun onDetach() {
        Timber.v(" ")
        callback = null
        super.onDetach()
    }

    // Links to the help site are opened outside the dialog
    private fun handleLoadUrl(uri: Uri): Boolean {
        Timber.v("uri:$uri")
        // The host must match exactly, so subdomains and other hosts stay inside the dialog.
        if (uri.host == HELP_BONX_DOMAIN) {
            Timber.v("callback?.onOpenFirmwareUpdateHelpPage()")
            callback?.onOpenFirmwareUpdateHelpPage()
            // ACTION_VIEW hands the link to whatever app handles it, such as a browser.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            dismiss()
            return true
        }
        return false
    }

    companion object {
        fun newInstance(): FirmwareUpdateWebViewDialogFragment = FirmwareUpdateWebViewDialogFragment()
        private const val HELP_BONX_DOMAIN = "help.vendor.example"
    }
}
