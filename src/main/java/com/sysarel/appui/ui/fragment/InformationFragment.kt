/*
 * Builds a tabbed screen of three InformationPageFragment pages, created with arguments 1, 2 and
 * 3. A tab layout is tied to a ViewPager, and the pager takes its pages and tab titles from
 * MyFragmentPagerAdapter. The adapter pairs mtitles and mfragments by index, so the two must stay
 * in the same order and be the same length.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel
import kotlinx.android.synthetic.main.fragment_information.*

class InformationFragment : BaseVMFragment<NoViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_information
    }
    private val mtitles = arrayOf("公告", "热点", "教程")
    private val mfragments = ArrayList<Fragment>()

    // The order of the adds must match mtitles: index 0 gets the first title, and so on.
    override fun initData() {
        mfragments.add(InformationPageFragment.newInstance(1))
        mfragments.add(InformationPageFragment.newInstance(2))
        mfragments.add(InformationPageFragment.newInstance(3))
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(
            MyFragmentPagerAdapter(
                childFragmentManager,
                mtitles,
                mfragments
            )
        )
        // With three pages and a limit of 2, every page is within reach of any selected tab, so
        // all three stay attached.
        viewPager.setOffscreenPageLimit(2)
        // Must come after setAdapter; the tab labels come from getPageTitle.
        tablayout.setupWithViewPager(viewPager)
    }

    companion object {
        fun newInstance(): InformationFragment {
        val fragment = InformationFragment()
        val bundle = Bundle()
        fragment.arguments = bundle

        return fragment
    }
    }


    // Returns the fragments and titles it was given, by position.
    class MyFragmentPagerAdapter : FragmentPagerAdapter{
        private lateinit var mtitles:Array<String>
        private lateinit var mfragments: List<Fragment>
        constructor(fm: FragmentManager,titles:Array<String>, fragments: List<Fragment>) : super(fm){
            this.mtitles=titles
            this.mfragments=fragments
        }



        override fun getItem(position: Int): Fragment {
            return mfragments.get(position)
        }

        override fun getCount(): Int {
            return mfragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The titles array must be at least as long as the fragment list, or this throws an
            // index error for the extra pages.
            return mtitles[position]
        }
    }
}
