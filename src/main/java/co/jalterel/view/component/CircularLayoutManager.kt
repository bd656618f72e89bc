/*
 * Lays out RecyclerView items on concentric rings around the screen center using the
 * CircularLayouter geometry, and scrolls them as one block. onLayoutChildren scraps all views,
 * maps each adapter position to a ring and slot, and places the view shifted by the accumulated
 * scroll offsets, so a new layout keeps the current scroll. The scroll methods clamp the requested
 * distance against contentRect and parentSize, then move the children and translate the header
 * views by the same amount. Scrolling is turned on when any cell lands off screen, or through
 * setScrollable.
 */
package co.jalterel.view.component

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.jalterel.R

import kotlin.math.max
import kotlin.math.min

abstract class CircularLayoutManager(private val context: Context) : RecyclerView.LayoutManager(), CircularLayouter {

    /**
     * Views that are translated together with the children while scrolling; their count also
     * shifts the slot numbering.
     */
    protected abstract val headers: List<View>
    protected var canScrollHorizontally = false
    protected var canScrollVertically = false
    /**
     * Total distance scrolled so far; it is subtracted from every layout position so a new layout
     * pass restores the scrolled view.
     */
    private var scrolledX = 0
    private var scrolledY = 0
    override val radiusStart: Float = context.resources.getDimension(R.dimen.main_radius_start)
    override val radiusUnit: Float = context.resources.getDimension(R.dimen.main_radius_unit)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Computed once on first use from screenWidth and screenHeight, so later changes to those
     * values are not picked up.
     */
    private val center: Pair<Int, Int> by lazy { screenWidth / 2 to screenHeight / 2 }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (recycler == null) return
        if (state == null) return

        detachAndScrapAttachedViews(recycler)

        val headersCount = headers.size
        // The counter includes the header count so items fill slots after the headers, e.g. with 2
        // headers and numPerLayer 6, adapter item 0 gets i 2 (layer 0, slot 2) and item 4 gets i 6
        // (layer 1, slot 0).
        for (i in headersCount until itemCount + headersCount) {
            // get the layer index and index in layer
            val layer = i / numPerLayer
            val index = i % numPerLayer
            // Check if the position is larger than header count, it should place the view
            if (i < headersCount) continue

            val position = CircularLayouter.CellPosition(layer, index)
            val offset = getCoordinateFromCenter(center, position)
            val x = offset.first
            val y = offset.second

            // Subtracting the header count turns the slot counter back into the adapter position.
            val view = recycler.getViewForPosition(i - headersCount)
            // Each new view goes in at child index 0, so the last item laid out becomes the first
            // child.
            addView(view, 0)
            measureChildWithMargins(view, 0, 0)
            // The cell is centered horizontally on the ring point, with its top edge at the
            // point's y.
            var (left, top) = (x - cellWidth / 2) to y

            // Any cell outside the screen enables scrolling in both directions; layout never turns
            // it back off.
            if (!checkInside(left, top)) {
                canScrollHorizontally = true
                canScrollVertically = true
            }
            layoutDecorated(view, left - scrolledX, top - scrolledY, left - scrolledX + cellWidth, top - scrolledY + cellHeight)
        }
    }

    // Return the whole rect of all children
    fun contentRect(): Rect {
        // An empty layout reports a zero rect, so the scroll checks treat the content as fitting.
        if (childCount == 0) return Rect(0, 0, 0, 0)
        val rect = Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child == null) continue

            rect.left = min(rect.left, child.left)
            rect.top = min(rect.top, child.top)
            rect.right = max(rect.right, child.right)
            rect.bottom = max(rect.bottom, child.bottom)
        }

        // The union is widened by one child's measured size on every side, leaving a margin of one
        // cell beyond the outermost children.
        getChildAt(0)?.run {
            rect.left -= measuredWidth
            rect.top -= measuredHeight
            rect.right += measuredWidth
            rect.bottom += measuredHeight
        }

        return rect
    }

    // Return parent width, height with padding out of consideration
    fun parentSize(): Point {
        val paddingTop = paddingTop
        val paddingLeft = paddingLeft
        val paddingBottom = paddingBottom
        val paddingRight = paddingRight
        // Padding is removed so the scroll limits compare against the usable area only.
        val height = height - paddingTop - paddingBottom
        val width = width - paddingLeft - paddingRight
        return Point(width, height)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val parentSize = parentSize()
        val cRect = contentRect()

        var travel = dx

        // Example: parent width 1000 and content spanning -200 to 900; a rightward drag is dropped
        // because right 900 < 1000, while a leftward drag passes because left -200 is not above 0.
        when {
            // Content is smaller than parent, don't scroll
            cRect.width() <= parentSize.x -> travel = 0

            // Scroll right rent touch right edge, don't scroll
            travel > 0 && cRect.right < parentSize.x -> travel = 0

            // Scroll left but rent touch left edge, don't scroll
            travel < 0 && cRect.left > 0 -> travel = 0

        }

        for (head in headers) {
            scrollHorizontally(head, travel)
        }

        // Children move opposite to the travel, and the returned value tells RecyclerView how much
        // of the drag was consumed.
        offsetChildrenHorizontal(-travel)
        scrolledX += travel

        return travel
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val parentSize = parentSize()
        val cRect = contentRect()
        var travel = dy

        // Same clamping as the horizontal case, using top, bottom and the parent height.
        when {
            // Content is smaller than parent, don't scroll
            cRect.height() <= parentSize.y -> travel = 0

            // Scroll down but rent touch bottom edge, don't scroll
            travel > 0 && cRect.bottom < parentSize.y -> travel = 0

            // Scroll up but rent touch top edge, don't scroll
            travel < 0 && cRect.top > 0 -> travel = 0
        }

        for (head in headers) {
            scrollVertically(head, travel)
        }

        offsetChildrenVertical(-travel)
        scrolledY += travel

        return travel
    }

    fun scrollVertically(v: View, dy: Int) {
        // Translation shifts the header only visually and leaves its layout position unchanged.
        v.translationY -= dy
    }

    fun scrollHorizontally(v: View, dx: Int) {
        v.translationX -= dx
    }

    override fun canScrollHorizontally(): Boolean = canScrollHorizontally

    override fun canScrollVertically(): Boolean = canScrollVertically

    /**
     * Overrides the flags set during layout until the next layout pass finds a cell off screen.
     */
    fun setScrollable(b: Boolean) {
        canScrollHorizontally = b
        canScrollVertically = b
    }
}
