/*
 * A generic OkHttp-to-Single bridge: each instance decodes the response body with a Moshi adapter
 * for ApiResult<T> and completes the emitter with a T, an ApiException, a RequestException or the
 * exception that was thrown. T is bounded by Any, so onSuccess takes a non-null value and Success
 * data is asserted with !!. The Request passed in is attached to API error details, while the URL
 * comes from the response's own request.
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

internal class ExecuteCallback<T : Any>(
    private val jsonAdapter: JsonAdapter<ApiResult<T>>,
    private val emitter: SingleEmitter<T>,
    private val req: Request
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        response.body?.string()?.let {
            // Parsing errors thrown by fromJson are passed to the emitter.
            val r = try {
                jsonAdapter.fromJson(it)
            } catch (e: Exception) {
                emitter.onError(e)
                // This is a non-local return, since let is inline, so it exits onResponse and
                // skips the when below.
                return
            }
            // A null result from fromJson matches neither branch and goes to else.
            when (r) {
                is ApiResult.Success -> emitter.onSuccess(r.data!!)
                is ApiResult.Failure -> emitter.onError(
                    ApiException.apiError(response.request.url, req, r.toApiErrorResponse())
                        .also { ex -> CrashReporter.send(ex) }
                )
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            Log.e("WithoutRetrofitClient", "Failed to get response body...\ud83d\ude22")
            Timber.d("Failed to get response body...\ud83d\ude22")
            CrashReporter.send(
                BonxApiClient.RequestException(
                    "Request Failed",
                    ApiResult.Failure()
                )
            )
            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        CrashReporter.send(e)
        // Only timeouts are wrapped as network errors.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
