/*
 * Shows a popup list of text items anchored beside a view. addItem inflates one TextView per item
 * into a shared root, and each item's click notifies listener and dismisses the window. Items
 * build up across shows until reset clears them. show measures the root, places the window next to
 * the anchor, and moves it above the anchor when it would run past the bottom of the display.
 */
package co.jalterel.view.component

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import co.jalterel.R

class PopupMenuView(private val context: Context) {

    class PopupItem(val itemId: Int, val title: String, val args: Bundle)

    interface OnPopupItemClickListener {
        fun onItemClick(item: PopupItem)
    }

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val rootView = inflater.inflate(R.layout.component_popup_menu, null) as ViewGroup
    /**
     * A background together with outside-touchable and focusable set lets a touch outside the
     * popup dismiss it.
     */
    private val popupWindow = PopupWindow(context).also {
        val drawable = context.resources.getDrawable(R.drawable.abc_popup_background_mtrl_mult)
        it.setBackgroundDrawable(drawable)
        it.height = FrameLayout.LayoutParams.WRAP_CONTENT
        it.width = FrameLayout.LayoutParams.WRAP_CONTENT
        it.setWindowLayoutMode(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        it.isOutsideTouchable = true
        it.isFocusable = true
    }

    /**
     * Read at click time, so it can be set or replaced after items are added. When it is null, a
     * click only dismisses.
     */
    var listener: OnPopupItemClickListener? = null
    fun addItem(item: PopupItem) {
        val menuItemView = inflater.inflate(R.layout.component_popup_menu_item, null) as TextView
        menuItemView.text = item.title
        rootView.addView(menuItemView)
        menuItemView.setOnClickListener {
            listener?.onItemClick(item)
            popupWindow.dismiss()
        }
    }

    fun reset() {
        rootView.removeAllViews()
    }

    fun show(view: View) {
        popupWindow.contentView = rootView
        popupWindow.animationStyle = R.style.OptionMenuAnimation


        // Measured first because the placement below needs measuredWidth and measuredHeight.
        rootView.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val popupLoc = calcPosition(view)

        // Puts the popup's right edge at the anchor's horizontal center. For example, anchor x
        // 600, anchor width 100 and root width 250 give 600 - 250 + 50 = 400.
        var positionX:Int = popupLoc[0] - rootView.measuredWidth + view.measuredWidth / 2
        // Top starts at the anchor's center minus a third of its height. For example, y 1000 and
        // height 90 give 1000 + 45 - 30 = 1015.
        var positionY:Int = popupLoc[1] + view.height / 2 - view.measuredHeight / 3

        // When the space below is smaller than the root height, the popup's bottom moves to the
        // anchor's center and the bottom-up animation is used. For example, display 1920 and root
        // 1000 give 905 < 1000, so y becomes 1000 + 45 - 1000 = 45.
        if(getDisplaySize(view.context).y - positionY < rootView.measuredHeight ) {
            positionY = popupLoc[1] + view.height / 2 - rootView.measuredHeight
            popupWindow.animationStyle = R.style.OptionMenuAnimationBottomUp
        }

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, positionX, positionY)
    }

    /**
     * Gives the anchor's top-left corner in window coordinates, x at index 0 and y at index 1.
     */
    private fun calcPosition(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location
    }

    private fun getDisplaySize(context: Context): Point {
        val display = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(display)
        return display
    }

}
