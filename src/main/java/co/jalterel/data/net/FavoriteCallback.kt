/*
 * Adapts an asynchronous OkHttp call to an RxJava Single. onResponse reads the whole body, parses
 * it into an ApiResult with the injected adapter, and emits the Success data or an error;
 * onFailure handles transport errors. Server failures, missing bodies and transport errors are
 * reported to CrashReporter before the emitter is notified.
 */
package co.jalterel.data.net

import android.util.Log
import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.net.BonxApiClient.RequestException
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

internal class FavoriteCallback(
    private val jsonAdapter: JsonAdapter<Any>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // OkHttp calls onResponse for any HTTP status, so error statuses go through the same
        // parse. A parse or cast exception is emitted, and the non-local return leaves onResponse;
        // a null parse result reaches the else branch.
        response.body?.string()?.let { body ->
            when (val result = try { jsonAdapter.fromJson(body) as ApiResult<*>? } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> {
                    // A Single cannot emit null, so a Success without data emits Unit.
                    emitter.onSuccess(result.data ?: Unit)
                }
                is ApiResult.Failure -> {
                    // The error carries the final response URL, which can differ from req after
                    // redirects.
                    ApiException
                        .apiError(response.request.url, req, result.toApiErrorResponse())
                        .let { crashException ->
                            CrashReporter.send(crashException)
                            emitter.onError(crashException)
                        }
                }
                else -> emitter.onError(RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            // Reached only when there is no body, since the let block otherwise yields Unit.
            Log.e("WithoutRetrofitClient", "Failed to get response body...\uD83D\uDE22")
            Timber.d("Failed to get response body...\uD83D\uDE22")
            CrashReporter.send(RequestException("Request Failed", ApiResult.Failure())).also {
                emitter.onError(RequestException("Request Failed", ApiResult.Failure()))
            }
        }
    }


    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        CrashReporter.send(e)
        // Only timeouts are wrapped as a network error; other IOExceptions are emitted as they
        // are.
        if(e is SocketTimeoutException){
            emitter.onError(ApiException.networkError(e))
        }else{
            emitter.onError(e)
        }
    }
}
