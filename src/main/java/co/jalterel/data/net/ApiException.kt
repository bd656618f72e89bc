/*
 * Wraps failures from remote calls in one exception that carries a category and whatever context
 * is at hand. The constructor is private, so callers go through the companion factories. The
 * message joins every field into one string. The apiError overloads pass their URL, optional
 * request and error body to a private helper that picks the category from the response code.
 * networkError and unknownError keep only the cause.
 */
package co.jalterel.data.net

import co.jalterel.data.model.ApiErrorResponse
import okhttp3.HttpUrl
import okhttp3.Request

class ApiException private constructor(
    val exceptionType: ApiExceptionType,
    val original: Throwable? = null,
    val url: HttpUrl? = null,
    val request: Request? = null,
    val response: ApiErrorResponse? = null
) : RuntimeException("exceptionType:$exceptionType, original:$original, url:$url, request:$request, response:$response") {
    enum class ApiExceptionType {
        API,
        UNAUTHORIZED,
        NETWORK,
        UNKNOWN
    }

    companion object {

        @JvmStatic
        fun apiError(url: HttpUrl, response: ApiErrorResponse): ApiException {
            return apiError(null, url, null, response)
        }

        fun apiError(url: HttpUrl, request: Request, response: ApiErrorResponse): ApiException {
            return apiError(null, url, request, response)
        }

        private fun apiError(original: Throwable?, url: HttpUrl?, request: Request?, response: ApiErrorResponse): ApiException {
            // Codes 401000 through 401999 count as unauthorized: 401003 gives UNAUTHORIZED, while
            // 401 or 402000 gives API.
            val type = if (response.code in 401000..401999) {
                ApiExceptionType.UNAUTHORIZED
            } else {
                ApiExceptionType.API
            }

            return ApiException(type, original, url, request, response)
        }

        fun networkError(original: Throwable): ApiException {
            return ApiException(ApiExceptionType.NETWORK, original)
        }

        fun unknownError(original: Throwable): ApiException {
            return ApiException(ApiExceptionType.UNKNOWN, original)
        }
    }
}
