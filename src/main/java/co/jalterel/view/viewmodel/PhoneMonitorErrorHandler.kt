/*
 * Prints the given error's stack trace to standard error.
 */
package co.jalterel.view.viewmodel

private object PhoneMonitorErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
