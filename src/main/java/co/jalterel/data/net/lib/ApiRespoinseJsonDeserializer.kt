/*
 * Turns a JSON envelope carrying a status string into an ApiResponse, and deserializes the payload
 * into the response's type argument through the Gson context. The data field is read only when the
 * status is "ok". Any other status deserializes the whole envelope into that same type argument. A
 * raw or non-parameterized target type has no argument to read, so it fails with
 * IllegalArgumentException.
 */
package co.jalterel.data.net.lib

import co.jalterel.data.model.ApiResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * ApiResponse<T>の変換
 * {status:"ok",data:T}
 */
class ApiRespoinseJsonDeserializer : JsonDeserializer<ApiResponse<*>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiResponse<*> {
        val jsonObject = json.asJsonObject
        val status = jsonObject.get("status").asString
        //  型引数を上手く取り出す
        val dataType = (typeOfT as? ParameterizedType)
            ?.actualTypeArguments?.first()
            ?: throw IllegalArgumentException("$typeOfT type is not expected for $jsonObject")

        return if (status == "ok") {
            // dataのJsonElement
            val element = if (jsonObject.get("data").isJsonArray) {
                // array
                jsonObject.getAsJsonArray("data")
            } else {
                // object
                with(jsonObject.getAsJsonObject("data")) {
                    // A data object without an invitations key gives null here, so the elvis keeps
                    // the data object itself, while a present invitations array replaces it.
                    getAsJsonArray("invitations") ?: this
                }
            }
            val data = context.deserialize<Any>(element, dataType)
            ApiResponse(status, data)
        } else {
            // For a non-ok status the full envelope, status included, goes to the type argument's
            // deserializer.
            val data: Any = context.deserialize(jsonObject, dataType)
            ApiResponse(status, data)
        }
    }


}
