/*
 * Holds two addresses, a join key and a room ID read from snake_case JSON.
 */
package co.jalterel.data.model

import com.squareup.moshi.Json

data class JoinInfo(
    val addr: String,
    @Json(name = "s_addr")
    val sAddr: String,
    val joinkey: String,
    @Json(name = "room_id")
    val roomId: Long
)
