/*
 * Maps an OkHttp response for the user-deletion request onto a SingleEmitter. onResponse consumes
 * the body string, decodes it as ApiResult and sends each outcome to one onSuccess or onError
 * call, while onFailure covers I/O errors raised before a response exists.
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

/**
 * Completes the Single for a user-deletion call; success emits the data the server returned, or
 * Unit when it returned none.
 */
class DeleteUserCallback(
    private val jsonAdapter: JsonAdapter<ApiResult<Any>>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        response.body?.string()?.let {
            // Because let is inline, the return in the catch block leaves onResponse, so a
            // decoding exception is the only event emitted.
            when (val r = try { jsonAdapter.fromJson(it) } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> emitter.onSuccess(r.data ?: Unit)
                is ApiResult.Failure -> emitter.onError(
                    ApiException.apiError(response.request.url, req, r.toApiErrorResponse())
                        .also { ex -> CrashReporter.send(ex) }
                )
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            // The missing-body path logs to both Log and Timber, reports to CrashReporter and only
            // then emits.
            Log.e("WithoutRetrofitClient", "Failed to get response body...\ud83d\ude22")
            Timber.d("Failed to get response body...\ud83d\ude22")
            CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        CrashReporter.send(e)
        // SocketTimeoutException becomes ApiException.networkError; any other IOException is
        // emitted unchanged.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
