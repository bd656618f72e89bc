package co.jalterel.data.mapper

import co.jalterel.data.model.UserType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * UserType as its lowercase JSON string: "guest", "registration", "facebook"; others read as
 * UNKNOWN.
 */
class UserTypeAdapter {
    @FromJson
    fun fromJson(value: String): UserType = UserType.parse(value)

    @ToJson
    fun toJson(value: UserType): String = value.name.lowercase()
}
