/*
 * Completes a Single<JoinInfo> for the create-room request from OkHttp's callback. A decoded
 * Success emits its data, and a Failure becomes an ApiException that is reported to CrashReporter
 * before it is emitted. An unrecognised or null result, a missing body and a transport error each
 * end in onError.
 */
package co.jalterel.data.net

import android.util.Log
import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.model.JoinInfo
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

class CreateRoomCallback(
    private val jsonAdapter: JsonAdapter<ApiResult<JoinInfo>>,
    private val emitter: SingleEmitter<JoinInfo>,
    private val req: Request
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        response.body?.string()?.let {
            // The return inside the catch block exits onResponse itself, because let is inline, so
            // the when never runs after a parse error; a null from fromJson matches neither branch
            // and lands in else.
            when (val r = try { jsonAdapter.fromJson(it) } catch (e: Exception) { emitter.onError(e); return }) {
                is ApiResult.Success -> emitter.onSuccess(r.data!!)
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
        // Only SocketTimeoutException is turned into a network error; other IOExceptions are
        // emitted as they are.
        if (e is SocketTimeoutException) {
            emitter.onError(ApiException.networkError(e))
        } else {
            emitter.onError(e)
        }
    }
}
