/*
 * Room notification; every field except id may be absent and defaults to null.
 */
package co.jalterel.data.model

import org.threeten.bp.ZonedDateTime

data class RoomNotification(
    val id: Long,
    val createdAt: ZonedDateTime? = null,
    val inviter: BonxUser? = null,
    val room: Room? = null,
    val status: String? = null
)
