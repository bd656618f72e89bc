/*
 * Supplies the BonxEnvironment in use, with fixed API and website URLs; changing the API URL
 * always throws.
 */
package co.jalterel

import android.content.Context

object Environment : BonxEnvironment {

    override val API_URL: String = "https://api.talkapp.example"

    override fun setApiUrl(context: Context, address: String) {
        throw UnsupportedOperationException("This method is valid only in debug mode")
    }

    override val WEBSITE_URL: String = "https://talkapp.example"

}
