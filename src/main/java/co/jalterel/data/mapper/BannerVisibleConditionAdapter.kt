package co.jalterel.data.mapper

import co.jalterel.data.model.BannerVisibleCondition
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * BannerVisibleCondition as its JSON string: "always", "exclusive_bonx_device"; others read as
 * EXCLUSIVE_BONX_DEVICE.
 */
class BannerVisibleConditionAdapter {
    @FromJson
    fun fromJson(value: String): BannerVisibleCondition = BannerVisibleCondition.parse(value)

    @ToJson
    fun toJson(value: BannerVisibleCondition): String = value.value
}
