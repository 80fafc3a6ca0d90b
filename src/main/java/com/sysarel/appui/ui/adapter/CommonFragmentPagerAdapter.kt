package com.sysarel.appui.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的页面适配器：页面与标题按下标一一对应
 */
class CommonFragmentPagerAdapter(
    fm: FragmentManager,
    private val fmList: List<Fragment>,
    private val titleList: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fmList[position]

    override fun getCount(): Int = fmList.size

    override fun getPageTitle(position: Int): CharSequence = titleList[position]
}
