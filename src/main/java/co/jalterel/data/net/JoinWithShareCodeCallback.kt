/*
 * Maps an asynchronous OkHttp call onto an RxJava Single. The whole body is parsed with the
 * injected adapter into an ApiResult, whose Success data is emitted while every other outcome
 * becomes an error; onFailure deals with transport errors. Server failures, missing bodies and
 * transport errors reach CrashReporter before the emitter.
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

internal class JoinWithShareCodeCallback(
    private val jsonAdapter: JsonAdapter<Any>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // Runs for any HTTP status, so error responses are parsed too. A parse or cast exception
        // is emitted and the non-local return skips the rest; a null result is handled by else.
        response.body?.string()?.let { body ->
            when (val result = try { jsonAdapter.fromJson(body) as ApiResult<*>? } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> {
                    // Requires non-null Success data; !! throws otherwise, before emitting.
                    emitter.onSuccess(result.data!!)
                }
                is ApiResult.Failure -> {
                    // Uses the final URL from the response, which can differ from req after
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
        // Timeouts are wrapped as ApiException.networkError; other IOExceptions are emitted
        // unchanged.
        if(e is SocketTimeoutException){
            emitter.onError(ApiException.networkError(e))
        }else{
            emitter.onError(e)
        }
    }
}
