/*
 * Room key whose expiry time is read from the "expired_at" JSON key.
 */
package co.jalterel.data.model

import com.squareup.moshi.Json
import org.threeten.bp.ZonedDateTime

data class RoomKey(
    val key: String,
    @Json(name = "expired_at")
    val expiredAt: ZonedDateTime
)
