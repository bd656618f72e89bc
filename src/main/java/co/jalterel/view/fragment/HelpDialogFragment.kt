/*
 * Shows a full-screen dialog of help images in a ViewPager that advances one page every three
 * seconds and wraps from the last page back to the first. A single Handler holds at most one
 * pending advance. The advance is posted when the pager becomes idle and removed while the user
 * drags, on pause and on dismiss. The close button appears only on the last page and cancels the
 * dialog.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import co.jalterel.R
import me.relex.circleindicator.CircleIndicator

/**
 * BONXの操作ヘルプ説明を表示するDialog
 */
class HelpDialogFragment : BlurableDialogFragment() {
    private var pager: ViewPager? = null

    /**
     * The handler is bound to the looper of the thread that creates the fragment, so posted page
     * changes run on that thread.
     */
    private val handler: Handler = Handler()
    private val interval: Long = 3000L
    /**
     * Wraps past the end: with three pages, current 2 gives next 3, which is not below the count,
     * so the pager returns to 0. A missing adapter counts as 0 pages and also yields 0. This does
     * not repost itself; the next tick is scheduled when the resulting scroll settles to idle.
     */
    private val nextPage: () -> Unit =
        {
            pager?.let {
                val current = it.currentItem
                val countPage = it.adapter?.count ?: 0
                val next = current + 1
                it.currentItem = when {
                    next >= countPage -> 0
                    else -> next
                }
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState)
                    .apply {
                        // Window features must be requested before content is set, so this order
                        // is fixed.
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(R.layout.fragment_help)
                        window?.apply {
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            setLayout(MATCH_PARENT, MATCH_PARENT)
                        }
                        setupViewPager(this)
                    }


    override fun onResume() {
        super.onResume()
        startPagerAnimation()
    }

    override fun onPause() {
        stopPagerAnimation()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing pager makes any tick that still runs do nothing.
        pager = null
        stopPagerAnimation()
        System.gc()
    }

    /**
     * Removing first keeps at most one advance pending, since onResume and every idle scroll state
     * both call this.
     */
    private fun startPagerAnimation() {
        stopPagerAnimation()
        handler.postDelayed(
                nextPage,
                interval)
    }

    private fun stopPagerAnimation() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun setupViewPager(dialog: Dialog) {
        val viewPager = dialog.findViewById<ViewPager>(R.id.fragment_help_viewpager)
        val adapter = HelpPagerAdapter(dialog)
        // The adapter also listens for scroll states, which is what keeps auto-advance going after
        // each page change.
        viewPager.addOnPageChangeListener(adapter)
        viewPager.adapter = adapter
        val indicator = dialog.findViewById<CircleIndicator>(R.id.fragment_help_indicator)
        indicator.setViewPager(viewPager)
        pager = viewPager
    }

    inner class HelpPagerAdapter(val dialog: Dialog) : PagerAdapter(), ViewPager.OnPageChangeListener {
        private val helps: List<HelpPage> = listOf(
            HelpPage.ImageHelpPage(R.drawable.sazaesan_1),
            HelpPage.ImageHelpPage(R.drawable.sazaesan_2),
            HelpPage.ImageHelpPage(R.drawable.sazaesan_3)
        )

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =
                    LayoutInflater.from(container.context)
                            .inflate(R.layout.pager_help, container, false)
            val page = helps[position]
            view.findViewById<ImageView>(R.id.pager_help_image).setImageResource(page.image)
            view.findViewById<Button>(R.id.pager_help_btn).apply {
                // With three pages, only position 2 shows the button; INVISIBLE keeps its layout
                // space on the other pages.
                visibility = when (position) {
                    count - 1 -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                setOnClickListener { dialog.cancel() }
            }
            container.addView(view)
            return view
        }

        /**
         * instantiateItem returns the page view itself as its key, so a view matches its key only
         * when the two are equal.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean =
                view == `object`

        override fun getCount(): Int = helps.size

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                container.removeView(`object`)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> startPagerAnimation()
                else -> stopPagerAnimation()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}

    }

    sealed class HelpPage {
        abstract val image: Int

        class ImageHelpPage(override val image: Int) : HelpPage()
    }


    companion object {
        fun newIntent(): HelpDialogFragment =
                HelpDialogFragment()
    }
}
