package co.jalterel.data.net

import android.util.Log

import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.model.Page
import co.jalterel.data.model.Room

import com.squareup.moshi.JsonAdapter

import io.reactivex.SingleEmitter

import java.io.IOException
import java.net.SocketTimeoutException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import timber.log.Timber

/**
 * Like the other callbacks, but it emits a Page and sends nothing to CrashReporter.
 */
class RoomFavoritesPageCallback(
    private val jsonAdapter: JsonAdapter<Any>,
    private val emitter: SingleEmitter<Page<List<Room>>>
) : Callback {

    // Parses the body as an ApiResult and emits it as a Page built from the paging headers.
    // A missing body is reported as a RequestException.
    override fun onResponse(call: Call, response: Response) {
        // string() reads the whole body at once, and a body can be read only once, so it is read
        // here and nowhere else.
        val jsonString: String? = response.body?.string()

        if (jsonString != null) {
            // The adapter is typed Any, so the result is cast back to ApiResult; a JSON null gives
            // a null result.
            val result: ApiResult<*>? = try {
                jsonAdapter.fromJson(jsonString) as ApiResult<*>?
            } catch (e: Exception) {
                emitter.onError(e)
                return
            }

            when (result) {
                is ApiResult.Success -> try {
                    // ** Extract 'Per-Page' and 'Total' information from Response header
                    val perPage: Int = response.header(name = "Per-Page")?.toInt() ?: 0
                    // A missing header gives 0, and "20" gives 20; text that is not a number makes
                    // toInt() throw NumberFormatException, which is passed to the emitter.
                    val total: Int = response.header(name = "Total")?.toInt() ?: 0

                    // The list cast is unchecked because of erasure, so a wrong element type fails
                    // only when a Room is read later.
                    val page: Page<List<Room>> = Page(result.data as List<Room>, perPage, total)
                    emitter.onSuccess(page)
                } catch (e: NumberFormatException) {
                    emitter.onError(e)
                }
                is ApiResult.Failure -> {
                    // Unlike the other callbacks, this error is built without the request.
                    val apiException: ApiException = ApiException.apiError(
                        response.request.url,
                        result.toApiErrorResponse()
                    )
                    emitter.onError(apiException)
                }
                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } else {
            val msg = "Failed to get response body...\uD83D\uDE22"

            Log.e("WithoutRetrofitClient", msg)
            val requestException: BonxApiClient.RequestException = BonxApiClient.RequestException(
                "Request Failed",
                ApiResult.Failure()
            )
            emitter.onError(requestException)
        }

    }

    // Called by OkHttp when the request could not be executed; timeouts are reported as network errors.
    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)

        // Only timeouts are wrapped as a network error; any other IOException reaches the
        // subscriber unchanged.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else
            emitter.onError(e)
    }
}
