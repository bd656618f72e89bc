package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 横スクロール不可なviewpager
 */
class LockViewPager(ctx: Context, attrs: AttributeSet) : ViewPager(ctx, attrs) {

    /**
     * 横スクロールを無視する
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * タッチイベントの停止
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

}
