/*
 * Lists headset device types; fromDeviceType matches strings against each constant's name.
 */
package co.jalterel.sdk.data.entity

enum class BonxDeviceType(name: String) {
    BX4("BX4")
}
