/*
 * Immutable position, size and centerness of one cell, compared by value.
 */
package co.jalterel.view.layout

internal data class CellLayoutParams(
    val left: Int,
    val top: Int,
    val size: Int,
    val centerness: Float
)
