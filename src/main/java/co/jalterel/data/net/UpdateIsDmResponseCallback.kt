/*
 * Adapts an asynchronous OkHttp call to an RxJava Single: OkHttp's response or failure callback
 * parses or classifies the outcome and completes the emitter once with data or an error, using the
 * Moshi adapter for the ApiResult.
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

class UpdateIsDmResponseCallback<T>(
    val jsonAdapter: JsonAdapter<ApiResult<T>>?,
    val emitter: SingleEmitter<T>,
    val req: Request
) : Callback {


    override fun onResponse(call: Call, response: Response) {
        // string() consumes the body; a null body skips the let and goes straight to the run
        // fallback.
        response.body?.string()?.let {
            val apiResult = try {
                // Keeping the assertion inside the try turns a null adapter into an emitted error
                // instead of an uncaught one.
                jsonAdapter!!.fromJson(it)
            } catch (e: Exception) {
                emitter.onError(e)
                return
            }
            // A result that is neither Success nor Failure, or a null from fromJson, is emitted
            // as a request error.
            if (apiResult is ApiResult.Success) {
                emitter.onSuccess(apiResult.data!!)
            } else if (apiResult is ApiResult.Failure) {
                // response.request reflects any redirect, so its URL can differ from the URL of
                // req.
                val apiException =
                    ApiException.apiError(
                        response.request.url,
                        req,
                        apiResult.toApiErrorResponse()
                    )
                CrashReporter.send(apiException)
                emitter.onError(apiException)
            } else {
                // Unlike the missing-body path, this error is emitted without being sent to
                // CrashReporter.
                emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }

        } ?: run {
            val error = "Failed to get response body...\uD83D\uDE22"
            Log.e("WithoutRetrofitClient", error)
            Timber.d(error)
            CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }
    }

    override fun onFailure(call: Call, e: IOException) {

        Timber.e(e)
        CrashReporter.send(e)
        if (e is SocketTimeoutException) {
            // Timeouts are singled out and wrapped as a network ApiException; other IOExceptions
            // go through unchanged.
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
