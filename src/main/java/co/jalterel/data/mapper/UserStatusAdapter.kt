package co.jalterel.data.mapper

import co.jalterel.data.model.UserStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * UserStatus as its lowercase JSON string: "connected", "disconnected"; others read as UNKNOWN.
 */
class UserStatusAdapter {
    @FromJson
    fun fromJson(value: String): UserStatus = UserStatus.parse(value)

    @ToJson
    fun toJson(value: UserStatus): String = value.name.lowercase()
}
