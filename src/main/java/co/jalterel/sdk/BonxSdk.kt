/*
 * Plants a Timber tree that drops every message, so Timber log calls give no output; init runs
 * this setup.
 */
package co.jalterel.sdk

import android.app.Application
import timber.log.Timber

object BonxSdk : BonxSdkProtocol {
    override fun setupLogger() {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // execute nothing
            }
        })
    }

    fun init(application: Application) {
        setupLogger()
    }

}
