/*
 * Maps one OkHttp response onto an RxJava SingleEmitter. The body text is parsed through the Moshi
 * adapter into an ApiResult, whose Success data is emitted. A Failure is turned into an
 * ApiException holding the response URL, the kept Request and the converted error response. A
 * missing body, a null result or a parse exception also end the Single with an error. Only API
 * failures, a missing body and transport failures are sent to CrashReporter.
 */
package co.jalterel.data.net

import android.util.Log

import co.jalterel.data.mapper.ApiResult
import co.jalterel.sdk.utils.CrashReporter

import com.squareup.moshi.JsonAdapter

import io.reactivex.SingleEmitter

import java.io.IOException
import java.net.SocketTimeoutException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

class RoomResponseCallback(
    private val jsonAdapter: JsonAdapter<Any>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request
) : Callback {

    // Parses the body as an ApiResult and reports success or failure to the emitter.
    // A missing body is reported as a RequestException.
    override fun onResponse(call: Call, response: Response) {

        val jsonString: String? = response.body?.string()

        if (jsonString != null) {

            val result: ApiResult<*>? = try {
                // Parse failures are emitted without a CrashReporter report, as is the null-result
                // case below.
                jsonAdapter.fromJson(jsonString) as ApiResult<*>?
            } catch (e: Exception) {
                emitter.onError(e)
                return
            }

            when (result) {
                is ApiResult.Success -> {
                    val data: Any? = result.data
                    emitter.onSuccess(data!!)
                }
                is ApiResult.Failure -> {
                    val apiException: ApiException = ApiException.apiError(
                        response.request.url,
                        this.req,
                        result.toApiErrorResponse()
                    )

                    CrashReporter.send(apiException)

                    emitter.onError(apiException)
                }
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }

        } else {
            val msg = "Failed to get response body...\uD83D\uDE22"

            // Log.e writes to logcat under a fixed tag, and Timber.d logs the same message again
            // at debug level.
            Log.e("WithoutRetrofitClient", msg)
            Timber.d(msg)

            CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))

            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }

    }

    // Called by OkHttp when the request could not be executed; timeouts are reported as network errors.
    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        // Every transport failure is reported before the timeout check, so timeouts reach
        // CrashReporter as the raw SocketTimeoutException.
        CrashReporter.send(e)

        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else
            emitter.onError(e)
    }
}
