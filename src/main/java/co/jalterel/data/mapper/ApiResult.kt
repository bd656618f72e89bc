package co.jalterel.data.mapper

/**
 * One API response as read from the envelope: Success carries the "data" of
 * {"status":"ok","data":T}; Failure carries the error code and body of
 * {"status":"error","code":..,"title":..,"message":..}, or, for failures made on the client
 * (no response, unreadable body), a code of 0 and the cause.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Failure<out T>(
        val errorCode: Int = 0,
        val errorBody: Any? = null,
        val cause: Throwable? = null
    ) : ApiResult<T>()
}
