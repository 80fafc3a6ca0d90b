package com.sysarel.appui.ui.adapter

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate
import kotlin.math.abs

/**
 * Keeps a [DslTabLayout] and a [ViewPager] in step: a swipe selects the matching tab, and a tab
 * selection moves the pager (smoothly only to a neighbouring page, so a far jump doesn't scroll
 * through every page in between).
 */
class ViewPager1Delegate(
    private val viewPager: ViewPager,
    private val dslTabLayout: DslTabLayout?
) : ViewPager.SimpleOnPageChangeListener(), ViewPagerDelegate {

    init {
        viewPager.addOnPageChangeListener(this)
    }

    override fun onGetCurrentIndex(): Int = viewPager.currentItem

    override fun onSetCurrentIndex(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean) {
        if (viewPager.currentItem != toIndex) {
            viewPager.setCurrentItem(toIndex, abs(toIndex - viewPager.currentItem) <= 1)
        }
    }

    override fun onPageSelected(position: Int) {
        dslTabLayout?.onPageSelected(position)
    }
}
