/*
 * Settles an RxJava Single from an OkHttp call whose decoded ApiResult may carry no data. Unlike
 * the sibling callbacks, a Success with null data emits Unit instead, so a body that decodes to
 * Success with data null still succeeds. A Failure becomes a reported ApiException. A missing
 * body, a decode error or an unknown result becomes an error. onFailure reports transport errors
 * and wraps timeouts as network errors.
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

class UpdateRoomRecordingStatusCallback(private val adapter: JsonAdapter<Any>,
                                        private val emitter: SingleEmitter<Any>,
                                        private val request: Request) :Callback {

    override fun onResponse(call: Call, response: Response) {

        // The body can be read only once; a null body goes to the run branch, which logs, reports
        // and fails the Single.
        val responseBody = response.body?.string()

        //null内部で、successとfailureの処理を実行
        responseBody?.let {
            // A when on the decoded result; a result that is neither Success nor Failure, a null
            // from fromJson, or a body that cannot be decoded ends in onError.
            when (val result = try { adapter.fromJson(it) } catch (e: Exception) { emitter.onError(e); return }) {

                //ResultがSuccessの時
                is ApiResult.Success<*> -> {
                    //onSuccessの場合dataが必要（nullはダメ）
                    emitter.onSuccess(result.data ?: Unit)
                }

                //ResultがFailureの時
                is ApiResult.Failure<*> -> {
                    // The request URL comes from the response, the other request from the
                    // constructor; the error response is built from the Failure.
                    val e = ApiException.apiError(response.request.url, request, result.toApiErrorResponse())
                    CrashReporter.send(e)
                    emitter.onError(e)
                }

                else -> emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            }
        } ?: run {
            // This branch runs only when the body is null, since a decode error returns from
            // onResponse before reaching here.
            Log.e("WithoutRetrofitClient", "Failed to get response body...😢")
            Timber.d("Failed to get response body...😢")
            CrashReporter.send(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
            emitter.onError(BonxApiClient.RequestException("Request Failed", ApiResult.Failure()))
        }
    }

    /**
     * HTTPリクエストが失敗した時に呼ばれる
     * 例えば、ネットワークが繋がってない場合など
     * */
    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
        CrashReporter.send(e)
        // A timeout becomes ApiException.networkError; other IOExceptions pass through after being
        // logged and reported.
        when (e) {
            is SocketTimeoutException -> emitter.onError(ApiException.networkError(e))
            else -> emitter.onError(e)
        }
    }
}
