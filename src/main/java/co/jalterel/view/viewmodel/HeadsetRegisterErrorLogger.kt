/*
 * Logs the given error at warning level through Timber.
 */
package co.jalterel.view.viewmodel

import timber.log.Timber

private object HeadsetRegisterErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.w(error)
    }
}
