/*
 * Receives a server error code, with an optional ApiException, for the application to handle.
 */
package co.jalterel

import co.jalterel.data.net.ApiException

interface ApplicationHandler {

    fun onServerError(code: Int, error: ApiException? = null)
}
