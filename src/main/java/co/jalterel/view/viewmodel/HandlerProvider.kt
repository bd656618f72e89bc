/*
 * Each call builds a new Handler bound to the calling thread's looper.
 */
package co.jalterel.view.viewmodel

import android.os.Handler

private object HandlerProvider : () -> Handler {
    override fun invoke() = Handler()
}
