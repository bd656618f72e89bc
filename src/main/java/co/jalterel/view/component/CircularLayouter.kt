/*
 * Supplies the ring geometry used by the layout manager: a layer number sets the radius, a slot
 * index sets the angle, and getCoordinateFromCenter combines the two into a screen point.
 * Implementers provide the screen size, radii, cell size and slots per layer.
 */
package co.jalterel.view.component

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

interface CircularLayouter {
    val screenWidth: Int
    val screenHeight: Int
    val radiusStart: Float
    val radiusUnit: Float
    val cellWidth: Int
    val cellHeight: Int
    val numPerLayer: Int

    fun calculateOffset(layer: Int, numPerLayer: Int): Double {
        // Gives π/2 for even layers and π/2 + π/numPerLayer for odd layers.
        return (layer % 2).toDouble() * PI / numPerLayer + PI / 2
    }

    fun calculateAngle(offsetAngle: Double, index: Int, numPerLayer: Int): Double {
        // Slots are spread over numPerLayer + 2 equal steps starting a quarter turn in; e.g.
        // numPerLayer 4 and index 0 give 2π/6 + π/2 = 5π/6.
        return (index + 1) * 2 * PI / (numPerLayer + 2) + PI / 2
    }

    fun checkInside(left: Int, top: Int): Boolean {
        // True when any part of a cell whose top-left corner is at (left, top) overlaps the
        // screen.
        return left > -cellWidth && left < screenWidth && top > -cellHeight && top < screenHeight
    }

    data class CellPosition(val layer: Int, val indexInLayer: Int)

    fun getCoordinateFromCenter(center: Pair<Int, Int>, position: CellPosition): Pair<Int, Int> {

        val radius = radiusStart + radiusUnit * position.layer

        val angle = calculateAngle(calculateOffset(position.layer, numPerLayer), position.indexInLayer, numPerLayer)
        /**
         * The vertical component is scaled by 0.9, so the rings are slightly flattened ellipses.
         */
        val coord = cos(angle) * radius to sin(angle) * radius * 0.9

        val x = coord.first.toInt()
        val y = coord.second.toInt()

        return (center.first + x) to (center.second + y)
    }

}
