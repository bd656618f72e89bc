package co.jalterel.data.mapper

import co.jalterel.data.model.SubscriptionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * SubscriptionType as its lowercase JSON string: "free", "pro"; others read as FREE.
 */
class SubscriptionTypeAdapter {
    @FromJson
    fun fromJson(value: String): SubscriptionType = SubscriptionType.parse(value)

    @ToJson
    fun toJson(value: SubscriptionType): String = value.name.lowercase()
}
