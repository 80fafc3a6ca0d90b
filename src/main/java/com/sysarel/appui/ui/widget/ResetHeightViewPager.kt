/*
 * Sizes the pager to the height of one child. resetHeight stores a child index and requests
 * layout; onMeasure then measures that child with unbounded height and makes the pager exactly
 * that tall.
 */
package com.sysarel.appui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 高度随当前页变化的 ViewPager：resetHeight(position) 按该页内容重新量高
 */
class ResetHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var current = 0

    fun resetHeight(position: Int) {
        current = position
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        // current is used as a child index; if no child exists there, the parent's own height spec
        // is passed on unchanged.
        val page = (0 until childCount).map { getChildAt(it) }.getOrNull(current)
        if (page != null) {
            page.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            spec = View.MeasureSpec.makeMeasureSpec(page.measuredHeight, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
