package co.jalterel.view.component

import android.view.View

/**
 * Process-wide click throttle shared by every caller, since it is an object with static state.
 */
object DoubleClickControl {
    private var pressedHashCode = 0
    private var pressedTime: Long = 0
    private var pressedUnitHashCode = 0
    private var pressedUnitTime: Long = 0
    private var lockPressedTime: Long = 0
    /**
     * In milliseconds; a second click on the same view within 1000 ms is ignored.
     */
    const val DOUBLE_CLICK_DELAY = 1000

    // A different view always passes; the same view passes only after the delay,
    // and also only when no global lock from nonAllDoubleClick is within the delay.
    fun nonDoubleClick(view: View, click: () -> Unit) {
        val now = System.currentTimeMillis()
        if (pressedHashCode != view.hashCode()
            || (now - pressedTime > DOUBLE_CLICK_DELAY && now - lockPressedTime > DOUBLE_CLICK_DELAY)) {
            pressedTime = now
            pressedHashCode = view.hashCode()
            click()
        }
    }

    /**
     * Separate state from nonDoubleClick, and the global lock does not apply here.
     */
    fun nonUnitDoubleClick(view: View, click: () -> Unit) {
        val now = System.currentTimeMillis()
        if (pressedUnitHashCode != view.hashCode() ||now - pressedUnitTime > DOUBLE_CLICK_DELAY) {
            pressedUnitTime = now
            pressedUnitHashCode = view.hashCode()
            click()
        }
    }

    /**
     * Global lock: at most one click per delay for any caller, and it also holds back same-view
     * clicks in nonDoubleClick.
     */
    fun nonAllDoubleClick(click: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lockPressedTime > DOUBLE_CLICK_DELAY) {
            lockPressedTime = now
            click()
        }
    }
}
