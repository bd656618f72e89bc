/*
 * Room as read from JSON by Moshi, with snake_case keys mapped through @Json. The getters pick a
 * non-null value from pairs of fields. getName replaces a name that matches the default pattern
 * with a localized label and a formatted date.
 */
package co.jalterel.data.model

import android.content.Context
import co.jalterel.R
import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.threeten.bp.ZonedDateTime

data class Room(
    val id: Long,
    private val name: String,
    val users: List<BonxUser>? = listOf(),
    val members: List<BonxUser>? = listOf(),
    @Json(name = "created_at")
    val createdAt: ZonedDateTime?,
    val sharecode: String?,
    val icon: String?,
    val iconUrl: String?,
    val url: String?,

    val background: String?,
    @Json(name = "is_favorite")
    val isFavorite: Boolean,

    @Json(name = "is_recording")
    val isRecording: Boolean
) {

    companion object {
        /**
         * Matches only the whole name, in the form "Room 03/14 09:30". "Room 3/14 09:30" fails
         * because each number must have two digits.
         */
        private val DEFAULT_ROOM_NAME_REX = Regex(pattern = "^Room\\s\\d{2}/\\d{2}\\s\\d{2}:\\d{2}$")
    }

    val originName: String
        get() = name

    /**
     * icon is used when it is non-null, otherwise iconUrl; both may be null.
     */
    val roomIconUrl: String?
        get() = icon ?: iconUrl

    val roomMembers: List<BonxUser>?
        get() = users ?: members

    // Default room names are shown localized, using the first user's creation time
    fun getName(context: Context) : String {
        if (isDefaultRoomName()) {
            // If users is null or empty, or the first user has no createdAt, the let block is
            // skipped and the raw name is returned.
            this.users?.firstOrNull()?.createdAt?.let { zdf ->
                val date = Date(zdf.toInstant().toEpochMilli())
                var text = context.resources.getString(R.string.default_roomname)
                text += " " + SimpleDateFormat(context.resources.getString(R.string.default_roomname_date_format), Locale.getDefault()).format(date.time)
                return text
            }
        }
        return originName
    }

    private fun isDefaultRoomName(): Boolean {
        return DEFAULT_ROOM_NAME_REX.matches(this.originName)
    }

}
