/*
 * Service status payload: minimum version, server status, two message variants and a store URL,
 * all required non-null strings.
 */
package co.jalterel.data.model

import com.squareup.moshi.Json

data class ServiceStatus(
    @Json(name = "min_version")
    val minVersion: String,
    @Json(name = "server_status")
    val serverStatus: String,
    @Json(name = "message_ja")
    val messageJa: String,
    @Json(name = "message_en")
    val messageEn: String,
    @Json(name = "google_play_url")
    val googlePlayUrl: String
)
