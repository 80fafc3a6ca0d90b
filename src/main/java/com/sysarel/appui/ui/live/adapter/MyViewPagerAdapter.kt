/*
 * Pager adapter whose pages are ready-made views. Each page object is the view itself, which is
 * why isViewFromObject compares identity. A title is looked up by position and is null when titles
 * is null or too short.
 */
package com.sysarel.appui.ui.live.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以现成的 View 作页面的 ViewPager 适配器；titles 为空时页面没有标题
 */
class MyViewPagerAdapter(
    private val context: Context,
    private val views: List<View>,
    private val titles: List<String>?
) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
