/*
 * Bridges an OkHttp callback to an RxJava Single. The body is parsed as an ApiResult, and Success
 * data becomes the emitted value. Every error path is sent to CrashReporter before reaching
 * onError. The constructor's request is attached to API errors alongside the response's URL.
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

internal class RoomKeyCallback(
  private val jsonAdapter: JsonAdapter<Any>,
  private val emitter: SingleEmitter<Any>,
  private val request: Request
) : Callback {

  override fun onResponse(call: Call, response: Response) {
    val bodyStr = response.body?.string()
    if (null != bodyStr) {
      val result = try {
        jsonAdapter.fromJson(bodyStr) as ApiResult<*>?
      } catch (e: Exception) {
        Timber.e(e)
        CrashReporter.send(e)
        emitter.onError(e)
        return
      }
      if (result is ApiResult.Success<*>) {
        // Success must carry non-null data; otherwise the !! throws here instead of emitting.
        emitter.onSuccess(result.data!!)
      } else if (result is ApiResult.Failure<*>) {
        val error = ApiException.apiError(response.request.url, request, result.toApiErrorResponse())
        CrashReporter.send(error)
        emitter.onError(error)
      } else {
        // Covers a null decode result, which the nullable cast lets through.
        val error = BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>())
        CrashReporter.send(error)
        emitter.onError(error)
      }
    } else {
      Log.e("WithoutRetrofitClient", "Failed to get response body...😢")
      Timber.d("Failed to get response body...😢")
      // Two separate RequestException instances are built, one reported and one emitted.
      CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
      emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
    }
  }

  override fun onFailure(call: Call, e: IOException) {
    Timber.e(e)
    CrashReporter.send(e)
    // Timeouts are wrapped as a network error; other IOExceptions pass to the emitter unchanged.
    if (e is SocketTimeoutException) {
      emitter.onError(ApiException.networkError(e))
    } else {
      emitter.onError(e)
    }
  }
}
