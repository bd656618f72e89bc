/*
 * Shows a titled web page by passing the title and URL extras to a WebViewFragment in
 * activity_webview_content. newIntent builds a launch intent that carries both extras.
 */
package co.jalterel.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.jalterel.R
import co.jalterel.view.fragment.WebViewFragment

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        intent.apply {
            // requireNotNull throws IllegalArgumentException when either extra is missing, so an
            // intent built without newIntent's extras fails here.
            val fragment = WebViewFragment.newInstance(
                    requireNotNull(getStringExtra(EXTRA_TITLE)),
                    requireNotNull(getStringExtra(EXTRA_URL))
            )
            // The fragment is built every time but committed only on a fresh start; after
            // recreation the restored fragment stays in place.
            if (savedInstanceState == null) {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.activity_webview_content, fragment, "WebViewFragment")
                        .commit()
            }
        }
    }

    companion object {

        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_URL = "EXTRA_URL"

        fun newIntent(context: Context, title: String, url: String) =
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra(EXTRA_TITLE, title)
                    putExtra(EXTRA_URL, url)
                }
    }
}
