package co.jalterel.utils.datetime

import org.threeten.bp.Instant

/**
 * 現在時刻をJSR-310(ThreeTenABP)で取得する
 */
object Jsr310Time {

    /**
     * Milliseconds since the epoch, so two readings subtract to an elapsed time in milliseconds.
     */
    fun now(): Long = Instant.now().toEpochMilli()
}
