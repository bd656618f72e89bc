/*
 * Turns a millisecond timestamp into a short relative-age label, or into a calendar date once it
 * is four weeks old.
 */
package co.jalterel.utils

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

object DateFormatter {

    /**
     * Units are in milliseconds and each builds on the one before it.
     */
    private val SEC = 1000L
    private val MIN = SEC * 60
    private val HOUR = MIN * 60
    private val DAY = HOUR * 24
    private val WEEK = DAY * 7

    /**
     * Format unix time to a easy understand string
     * @param time Unix timestamp in milliseconds
     */
    fun format(time: Long): String {
        // A timestamp in the future gives a negative gap, which falls under SEC and prints "NOW".
        val elapsedTime = System.currentTimeMillis() - time
        return when {
            elapsedTime < SEC -> "NOW"
            elapsedTime < MIN -> {
                // Truncates toward zero, so 90000 ms gives v = 1 and "1 MINUTE AGO". The plural S
                // is added only when v is above 1.
                val v = (elapsedTime / SEC.toFloat()).toInt()
                "$v SECOND${if (v > 1) "S" else ""} AGO"
            }
            elapsedTime < HOUR -> {
                val v = (elapsedTime / MIN.toFloat()).toInt()
                "$v MINUTE${if (v > 1) "S" else ""} AGO"
            }
            elapsedTime < DAY -> {
                val v = (elapsedTime / HOUR.toFloat()).toInt()
                "$v HOUR${if (v > 1) "S" else ""} AGO"
            }
            elapsedTime < WEEK -> {
                val v = (elapsedTime / DAY.toFloat()).toInt()
                "$v DAY${if (v > 1) "S" else ""} AGO"
            }
            // The cutoff is 28 days, so 27 days prints "3 WEEKS AGO".
            elapsedTime < WEEK * 4 -> {
                val v = (elapsedTime / WEEK.toFloat()).toInt()
                "$v WEEK${if (v > 1) "S" else ""} AGO"
            }
            else -> {
                // Uses the device's default time zone, so the date can differ between zones.
                LocalDateTime.ofInstant(Instant.ofEpochMilli(time),
                        ZoneId.systemDefault()).format(
                        DateTimeFormatter.ofPattern("yyyy/MM/dd"))
            }
        }
    }
}
