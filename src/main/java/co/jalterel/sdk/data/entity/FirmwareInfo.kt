package co.jalterel.sdk.data.entity

/**
 * Firmware reported by a grip over SPP ("bonx_extra_firm_version"); the version is the text the
 * device sent, e.g. "2.4.9", compared as a string by its users.
 */
data class FirmwareInfo(val version: String)
