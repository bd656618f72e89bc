/*
 * Grip colours with numeric indexes, using UNKNOWN at -1 for unmatched values.
 */
package co.jalterel.sdk.data.entity

enum class BonxGripColor(val index: Int) {
    UNKNOWN(-1),
    BLACK(1),
    WHITE(2),
    PINK(3),
    GREEN(4)
}
