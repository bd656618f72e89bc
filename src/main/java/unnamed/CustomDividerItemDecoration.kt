/*
 * Both overrides ask hasDividerBelow about the same adapter position, so space is reserved under
 * exactly the rows that are painted. getItemOffsets makes the gap during layout and onDraw fills
 * it on each draw.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider drawable under every row of a vertical list but the last one. The divider's
 * height is taken from a dimension resource, so it does not depend on the drawable's own size.
 */
class CustomDividerItemDecoration(
    context: Context,
    @DrawableRes dividerRes: Int,
    @DimenRes heightRes: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)
    private val dividerHeight: Int = context.resources.getDimensionPixelSize(heightRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDividerBelow(view, parent, state)) {
            // A row with no adapter position, such as one being removed, gets no gap, just like
            // the last row.
            outRect.setEmpty()
            return
        }
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // When the drawable resource resolves to null, the gaps are still reserved but left blank.
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY makes the divider follow a row while it animates. For example, a
            // row with bottom 120, bottom margin 4 and translationY 2.6 gets its divider from 127
            // to 127 plus dividerHeight.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            divider.setBounds(left, top, right, top + dividerHeight)
            divider.draw(c)
        }
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 get a divider and position 4 does not. With 0 or 1 item,
        // no row gets one.
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }
}
