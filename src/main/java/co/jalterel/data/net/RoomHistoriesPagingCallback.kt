/*
 * Bridges an OkHttp callback to an RxJava Single for a paged request. The body is parsed as an
 * ApiResult, and a success is emitted as a Page that carries the data together with the Per-Page
 * and Total header values. Decode problems, API failures, missing bodies and transport errors all
 * leave through onError.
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

/**
 * Request callback for when the HTTP request completes.
 */
internal class RoomHistoriesPagingCallback(
  private val jsonAdapter: JsonAdapter<Any>,
  private val emitter: SingleEmitter<Any>

) : Callback {

  override fun onResponse(call: Call, response: Response) {
    val bodyStr = response.body?.string()
    if (null != bodyStr) {
      val result = try {
        // A parsed value that is not an ApiResult fails this cast inside the try, so it is also
        // emitted as an error.
        jsonAdapter.fromJson(bodyStr) as ApiResult<*>?
      } catch (e: Exception) {
        emitter.onError(e)
        return
      }
      if (result is ApiResult.Success<*>) {
        try {
          // A missing header counts as 0, while a non-numeric one throws NumberFormatException and
          // is caught below; headers "20" and "135" give Page(data, 20, 135).
          val perPage = response.header("Per-Page")?.toInt() ?: 0
          val total = response.header("Total")?.toInt() ?: 0
          emitter.onSuccess(Page(result.data, perPage, total))
        } catch (e: NumberFormatException) {
          emitter.onError(e)
        }
      } else if (result is ApiResult.Failure<*>) {
        emitter.onError(ApiException.apiError(response.request.url, result.toApiErrorResponse()))
      } else {
        // Reached when the JSON decodes to null.
        emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
      }
    } else {
      Log.e("WithoutRetrofitClient", "Failed to get response body...😢")
      emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure<Any>()))
    }
  }

  override fun onFailure(call: Call, e: IOException) {
    Timber.e(e)
    if (e is SocketTimeoutException) {
      emitter.onError(ApiException.networkError(e))
    } else {
      emitter.onError(e)
    }

  }
}
