package co.jalterel.data.mapper

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Text for a multipart form field, sent as text/plain in UTF-8.
 */
object TextPlainMapper {
    private val TEXT_PLAIN = "text/plain; charset=utf-8".toMediaTypeOrNull()

    /**
     * Null gives null, so the caller leaves the part out.
     */
    fun toRequestBody(value: String?): RequestBody? = value?.toRequestBody(TEXT_PLAIN)
}
