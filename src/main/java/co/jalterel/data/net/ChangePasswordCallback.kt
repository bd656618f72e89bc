/*
 * Bridges an OkHttp callback to an RxJava Single for a password change: onResponse reads the body,
 * decodes it with the given Moshi adapter and routes Success, Failure or any other result to
 * onSuccess or onError, while onFailure handles I/O errors that arrive before any response. Each
 * instance holds one emitter and one Request, and req is used only to build API error details.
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

class ChangePasswordCallback(
    private val jsonAdapter: JsonAdapter<ApiResult<Any>>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // string() consumes the whole body in one read; a null body or null string skips the let
        // block and falls through to the run block below.
        response.body?.string()?.let {
            // A body that cannot be parsed, or parses to neither Success nor Failure, ends in
            // onError.
            when (val r = try { jsonAdapter.fromJson(it) } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> emitter.onSuccess(r.data ?: Unit)
                is ApiResult.Failure -> emitter.onError(
                    ApiException.apiError(response.request.url, req, r.toApiErrorResponse())
                        .also { ex -> CrashReporter.send(ex) }
                )
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            Log.e("WithoutRetrofitClient", "Failed to get response body...\ud83d\ude22")
            Timber.d("Failed to get response body...\ud83d\ude22")
            CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        CrashReporter.send(e)
        // Both kinds of error are logged and reported first; only a timeout is wrapped by
        // ApiException.networkError, and every other IOException reaches the emitter unchanged.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
