package co.jalterel.data.model

/**
 * The room's share link, as returned by GET /v2/room/{id}/url.
 */
data class RoomUrl(
    val url: String
)
