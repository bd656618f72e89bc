package co.jalterel.data.mapper

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * An image file for a multipart form field, sent with its picture content type.
 */
object PictureMapper {
    enum class PictureContentType(val mediaType: String) {
        JPEG("image/jpeg"),
        PNG("image/png")
    }

    /**
     * The file at path as the body of an image part; a null path gives null, so the caller leaves
     * the part out.
     */
    fun toRequestBody(path: String?, type: PictureContentType): RequestBody? =
        path?.let { File(it).asRequestBody(type.mediaType.toMediaTypeOrNull()) }
}
