/*
 * Models what is connected: nothing, a wired headset, a generic Bluetooth headset, or a grip with
 * version, serial and optional firmware info. Serial input goes through BonxGripType, so null
 * gives None, a recognised grip gives BonxGrip, and any other serial gives BTHeadset. from
 * attaches firmware info only to grip results, while fromDeviceType picks the type from a device
 * type name instead of the serial.
 */
package co.jalterel.sdk.data.entity

sealed class BonxHeadsetType {
    object None : BonxHeadsetType()
    object Wired : BonxHeadsetType()
    data class BTHeadset(val serial: String?) : BonxHeadsetType()
    data class BonxGrip(
        val version: Int,
        val serial: String,
        val firmInfo: FirmwareInfo? = null
    ) : BonxHeadsetType() {
        val color: BonxGripColor
            get() {
                // The fifth character selects the colour; any character other than 1 to 4 gives
                // UNKNOWN, and a serial shorter than five characters throws here.
                return when (serial[4]) {
                    '1' -> BonxGripColor.BLACK
                    '2' -> BonxGripColor.WHITE
                    '3' -> BonxGripColor.PINK
                    '4' -> BonxGripColor.GREEN
                    else -> BonxGripColor.UNKNOWN
                }
            }
        /**
         * Drops the first three characters, so "ABC123" gives "123".
         */
        val shortSerial: String
            get() = serial.substring(3)

        val modelName: String
            get() = "BX$version"
    }

    companion object {
        fun from(serial: String?, firmInfo: FirmwareInfo? = null): BonxHeadsetType {
            val res = fromSerial(serial)
            return if (res is BonxGrip) {
                // copy keeps version and serial and replaces only firmInfo; non-grip results carry
                // no firmware info.
                res.copy(firmInfo = firmInfo)
            } else {
                res
            }
        }

        fun fromSerial(serial: String?): BonxHeadsetType {
            if (serial == null) return None
            return when (val type = BonxGripType.from(serial)) {
                is BonxGripType.BX -> BonxGrip(version = type.version, serial = serial)
                BonxGripType.Unknown -> BTHeadset(serial = serial)
            }
        }

        fun fromDeviceType(deviceType: String, firmInfo: FirmwareInfo?, serial: String?): BonxHeadsetType {
            return when (deviceType) {
                BonxDeviceType.BX4.name -> {
                    // Without a serial, the literal "BX4" is stored as the serial.
                    BonxGrip(version = 4, serial = serial ?: "BX4", firmInfo = firmInfo)
                }
                else -> {
                    BTHeadset(serial = serial)
                }
            }
        }
    }
}
