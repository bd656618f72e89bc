/*
 * Bridges an asynchronous OkHttp call to an RxJava Single. The body is read whole and parsed into
 * an ApiResult, which decides between onSuccess with its data and onError; onFailure handles
 * connection-level errors. Server-side failures, absent bodies and transport errors are reported
 * to CrashReporter before the emitter is told.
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

internal class JoinCallback(
    private val jsonAdapter: JsonAdapter<Any>,
    private val emitter: SingleEmitter<Any>,
    private val req: Request,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // OkHttp delivers any HTTP status here, so error statuses are parsed too. Parse or cast
        // exceptions are emitted and end onResponse through a non-local return; a null parse
        // result falls to else.
        response.body?.string()?.let { body ->
            when (val result = try { jsonAdapter.fromJson(body) as ApiResult<*>? } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> {
                    // Success data must be non-null, since !! throws on null.
                    emitter.onSuccess(result.data!!)
                }
                is ApiResult.Failure -> {
                    // Built from the final response URL, which may differ from req after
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
        // A timeout is wrapped via ApiException.networkError; other IOExceptions pass through.
        if(e is SocketTimeoutException){
            emitter.onError(ApiException.networkError(e))
        }else{
            emitter.onError(e)
        }
    }
}
