/*
 * Converts an OkHttp response into the outcome of an RxJava Single. The body is decoded into an
 * ApiResult; Success yields its data, and Failure becomes an ApiException built from the response
 * URL, the stored request and the error body. Each failure is reported to CrashReporter and then
 * passed to onError.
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
 * Request callback for when the HTTP request completes.
 */
internal class RoomUrlCallback(
  private val jsonAdapter: JsonAdapter<Any>,
  private val emitter: SingleEmitter<Any>,
  private val request: Request
) : Callback {

  override fun onResponse(call: Call, response: Response) {
    val bodyStr = response.body?.string()
    if (null != bodyStr) {
      val result = try {
        // A decoded value of another type fails the cast and is handled by the catch like a parse
        // error.
        jsonAdapter.fromJson(bodyStr) as ApiResult<*>?
      } catch (e: Exception) {
        CrashReporter.send(e)
        emitter.onError(e)
        return
      }
      if (result is ApiResult.Success<*>) {
        // Expects non-null data on Success; a null makes the !! throw before anything is emitted.
        emitter.onSuccess(result.data!!)
      } else if (result is ApiResult.Failure<*>) {
        val error = ApiException.apiError(response.request.url, request, result.toApiErrorResponse())
        CrashReporter.send(error)
        emitter.onError(error)
      } else {
        // Reached when the body decodes to JSON null.
        val error = BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>())
        CrashReporter.send(error)
        emitter.onError(error)
      }
    } else {
      Log.e("WithoutRetrofitClient", "Failed to get response body...😢")
      Timber.d("Failed to get response body...😢")
      // The reported and the emitted exceptions are distinct objects.
      CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
      emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
    }
  }

  override fun onFailure(call: Call, e: IOException) {
    Timber.e(e)
    CrashReporter.send(e)
    // Only SocketTimeoutException is wrapped by ApiException.networkError; anything else is
    // emitted as is.
    if (e is SocketTimeoutException) {
      emitter.onError(ApiException.networkError(e))
    } else {
      emitter.onError(e)
    }
  }
}
