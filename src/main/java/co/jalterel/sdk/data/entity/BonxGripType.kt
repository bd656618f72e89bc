/*
 * Classifies a headset serial as a grip of some version or as Unknown. from returns Unknown for a
 * null serial, for a serial the headset check rejects, and for any failure while reading the
 * version.
 */
package co.jalterel.sdk.data.entity

import co.jalterel.core.headset.BonxHeadset

/**
 * Corresponds to serial type.
 * BonxHeadsetのシリアルから端末を判断する
 **/
sealed class BonxGripType {
    companion object {
        const val BX1 = 1
        const val BX2 = 2
        const val BX3 = 3
        const val BX4 = 4

        fun from(serial: String?): BonxGripType {
            if (serial == null) return Unknown
            return if (BonxHeadset.isSupportedHeadset(serial)) {
                try {
                    // The third character is read as the version digit, so a serial whose third
                    // character is '4' gives BX(4); a too-short serial or a non-digit there throws
                    // and ends as Unknown.
                    BX(serial[2].toString().toInt())
                } catch (e: Exception) {
                    Unknown
                }
            } else {
                Unknown
            }
        }
    }

    data class BX(val version: Int) : BonxGripType()
    object Unknown : BonxGripType()
}
