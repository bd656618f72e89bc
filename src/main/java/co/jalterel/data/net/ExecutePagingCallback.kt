/*
 * Completes a Single<Page<T>> for paged requests: the body is decoded as ApiResult<T>, and on
 * Success the Per-Page and Total response headers are parsed into the Page alongside the data. The
 * callback keeps no Request, so API errors are built only from the response URL and the error
 * body. Nothing here sends errors to CrashReporter: transport errors go to Timber, a missing body
 * goes to Log, and API failures are emitted without logging.
 */
package co.jalterel.data.net

import android.util.Log
import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.model.Page
import com.squareup.moshi.JsonAdapter
import io.reactivex.SingleEmitter
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import timber.log.Timber

@PublishedApi
internal class ExecutePagingCallback<T>(
    private val jsonAdapter: JsonAdapter<ApiResult<T>>,
    private val emitter: SingleEmitter<Page<T>>
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        response.body?.string()?.let {
            when (val r = try { jsonAdapter.fromJson(it) } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> try {
                    // Missing headers count as 0; a non-numeric header throws
                    // NumberFormatException, e.g. "Per-Page: 20" gives 20 but "twenty" throws, and
                    // it is passed to the emitter.
                    val perPage = response.header("Per-Page")?.toInt() ?: 0
                    val total = response.header("Total")?.toInt() ?: 0
                    // Example: Per-Page 20 and Total 57 give Page(data, 20, 57); with both headers
                    // absent the result is Page(data, 0, 0).
                    emitter.onSuccess(Page(r.data, perPage, total))
                } catch (e: NumberFormatException) {
                    emitter.onError(e)
                }
                is ApiResult.Failure -> emitter.onError(
                    ApiException.apiError(response.request.url, r.toApiErrorResponse())
                )
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            Log.e("WithoutRetrofitClient", "Failed to get response body...\ud83d\ude22")
            emitter.onError(
                BonxApiClient.RequestException(
                    "Request Failed",
                    ApiResult.Failure()
                )
            )
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        // A timeout becomes ApiException.networkError; any other IOException is emitted unchanged.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
