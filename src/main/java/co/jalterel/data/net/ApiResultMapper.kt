package co.jalterel.data.net

import co.jalterel.data.mapper.ApiResult
import co.jalterel.data.model.ApiErrorResponse

private const val STATUS_ERROR = "error"

/**
 * The API's error body of this failure; a failure without one (made on the client) gives an
 * error response with its code and its body or cause as the message.
 */
fun ApiResult.Failure<*>.toApiErrorResponse(): ApiErrorResponse =
    errorBody as? ApiErrorResponse
        ?: ApiErrorResponse(STATUS_ERROR, errorCode, null, errorBody?.toString() ?: cause?.toString())
