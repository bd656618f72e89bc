package co.jalterel.data.mapper

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * ISO-8601 dates with an offset, e.g. "2024-05-01T09:30:00+09:00" (a "[Asia/Tokyo]" zone suffix
 * is accepted too). JSON null stays null.
 */
class ZonedDateTimeAdapter {
    @FromJson
    fun fromJson(value: String): ZonedDateTime =
        ZonedDateTime.parse(value, DateTimeFormatter.ISO_ZONED_DATE_TIME)

    @ToJson
    fun toJson(value: ZonedDateTime): String =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
}
