package co.jalterel.data.mapper

import co.jalterel.data.model.ApiErrorResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

/**
 * Reads the API envelope into an ApiResult:
 * {"status":"ok","data":T} gives Success(T);
 * any other status, e.g. {"status":"error","code":401001,"title":..,"message":..}, gives
 * Failure(code, ApiErrorResponse).
 */
class BonxApiResponseAdapter<T>(
    private val dataAdapter: JsonAdapter<T>,
    private val errorAdapter: JsonAdapter<ApiErrorResponse>
) : JsonAdapter<ApiResult<T>>() {

    override fun fromJson(reader: JsonReader): ApiResult<T>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        return if (status(reader.peekJson()) == STATUS_OK) {
            var data: T? = null
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == "data") {
                    data = dataAdapter.fromJson(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            @Suppress("UNCHECKED_CAST")
            ApiResult.Success(data as T)
        } else {
            val error = errorAdapter.fromJson(reader)
            ApiResult.Failure(error?.code ?: 0, error)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiResult<T>?) {
        when (value) {
            null -> writer.nullValue()
            is ApiResult.Success -> {
                writer.beginObject()
                writer.name("status").value(STATUS_OK)
                writer.name("data")
                dataAdapter.toJson(writer, value.data)
                writer.endObject()
            }
            is ApiResult.Failure -> {
                val error = value.errorBody as? ApiErrorResponse
                    ?: ApiErrorResponse(STATUS_ERROR, value.errorCode, null, value.errorBody?.toString())
                errorAdapter.toJson(writer, error)
            }
        }
    }

    /**
     * The envelope's "status", read ahead on a peeked reader so "data" may come before it.
     */
    private fun status(reader: JsonReader): String? {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "status" && reader.peek() == JsonReader.Token.STRING) {
                return reader.nextString()
            }
            reader.skipValue()
        }
        return null
    }

    companion object {
        private const val STATUS_OK = "ok"
        private const val STATUS_ERROR = "error"

        /**
         * Serves ApiResult<T>. A type given as ApiResult<Raw, A, B..> (how BonxApiClient names
         * lists: ApiResult<List, Room>) reads its data as Raw<A, B..>.
         */
        @JvmField
        val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
            if (annotations.isNotEmpty() || Types.getRawType(type) != ApiResult::class.java) {
                return@Factory null
            }
            val arguments = (type as? ParameterizedType)?.actualTypeArguments
            val dataType = when {
                arguments == null || arguments.isEmpty() -> Any::class.java
                arguments.size == 1 -> arguments[0]
                else -> Types.newParameterizedType(arguments[0], *arguments.copyOfRange(1, arguments.size))
            }
            create(moshi, dataType)
        }

        private fun create(moshi: Moshi, dataType: java.lang.reflect.Type): JsonAdapter<*> =
            BonxApiResponseAdapter<Any?>(
                moshi.adapter(dataType),
                moshi.adapter(ApiErrorResponse::class.java)
            )
    }
}
