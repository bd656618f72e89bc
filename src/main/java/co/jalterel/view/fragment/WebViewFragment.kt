/*
 * Shows a web page in a WebView under a toolbar whose back button finishes the host activity. The
 * title and address come from the arguments bundle that newInstance fills. The page is loaded with
 * an Accept-Language header chosen from the device locale.
 */
package co.jalterel.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import co.jalterel.R
import co.jalterel.utils.LocaleUtil

/**
 * Fragment for WebView
 */
class WebViewFragment : Fragment() {
    /**
     * onCreateView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return Fragment view
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        toolbar.setNavigationIcon(R.drawable.back_nav_android)
        toolbar.setNavigationOnClickListener { activity?.finish() }
        // A missing title argument leaves the toolbar title empty.
        val title = arguments?.getString(ARG_TITLE)
                ?: ""
        toolbarTitle.text = title
        val webView = view.findViewById<WebView>(R.id.fragment_webview_webview)
        webView.settings.javaScriptEnabled = true
        val url = arguments?.getString(ARG_URL)
        // An empty WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        val webViewClient = object : WebViewClient() {}
        webView.webViewClient = webViewClient
        // Change server site language by device setting.
        val locale = LocaleUtil.getLocale(requireActivity())
        val additionalHttpHeaders = HashMap<String, String>()
        // Only Japanese is passed through, so any other language, for example fr, is sent as en.
        additionalHttpHeaders["Accept-Language"] = if ("ja" == locale.language) locale.language else "en"
        // Without a URL argument nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url, additionalHttpHeaders)
        }
        return view
    }

    companion object {
        const val TAG = "WebViewFragment"

        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_URL = "ARG_URL"

        /**
         * get instance of WebViewFragment
         *
         * @return instance of WebViewFragment
         */
        fun newInstance(title: String, url: String): WebViewFragment {
            // Title and URL travel in the arguments bundle, so they are restored with the fragment
            // when it is recreated.
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_URL, url)

            val fragment = WebViewFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
