/*
 * Builds a tab strip and a pager of product pages for one parent category. Arguments are read in
 * initView, and onResume asks GoodViewModel for the classify list. Each goodClassifyList emission
 * rebuilds everything: a leading "全部" tab with id "0", then one tab and one
 * OptimizationPageFragment for each entry. Titles and pages are paired by index. If a position
 * argument was given, the pager opens on that entry, shifted by one for the leading tab.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.ui.adapter.ViewPager1Delegate
import com.sysarel.appui.ui.viewmodel.GoodViewModel

/**
 * 优选
 * parentId: 商品种类ID
 */
class OptimizationFragment : BaseVMFragment<GoodViewModel>() {

    companion object {
        fun newInstance(parentId: String, sortType: Int): OptimizationFragment {
            val fragment = OptimizationFragment()
            val args = Bundle()
            args.putString("parentId", parentId)
            args.putInt("sortType", sortType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Position counts classify entries only, so it is later shifted by one for the "全部" tab.
         */
        fun newInstance(parentId: String, sortType: Int, position: Int): OptimizationFragment {
            val fragment = OptimizationFragment()
            val args = Bundle()
            args.putString("parentId", parentId)
            args.putInt("sortType", sortType)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    private var mParentId: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mParentId = arguments?.getString("parentId")
        // -1 marks an argument that was not supplied.
        this.sortType = arguments?.getInt("sortType", -1) ?: -1
        this.position = arguments?.getInt("position", -1) ?: -1
    }

    override fun onResume() {
        super.onResume()
        // Below two titles there is no loaded entry tab yet: none before the first load, or one
        // after an empty list. So the list is fetched again on each resume until an entry tab
        // exists. A null parent id never triggers a fetch.
        if (tabTitles.size < 2 && mParentId != null)
            viewModel.getClassifyList(mParentId!!)
    }

    /**
     * tabTitles feeds the tab strip and tabFragments feeds the pager; they line up by index.
     */
    val tabTitles = ArrayList<String>()
    val tabFragments = ArrayList<Fragment>()
    private var sortType = -1
    private var position = -1

    override fun initData() {
        super.initData()
        // Both lists and the tab views are cleared first, so each emission replaces the tabs
        // instead of appending to them.
        viewModel.goodClassifyList.observe(this, Observer {
            tabTitles.clear()
            tabFragments.clear()
            requireView().findViewById<DslTabLayout>(R.id.tabLayout).removeAllViews()
            tabTitles.add("全部")
            // A null parent id falls back to "0".
            tabFragments.add(OptimizationPageFragment.newInstance(mParentId ?: "0", "0", sortType))
            DslTabLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addTabItemText(tabTitles[0])
            // Name and id are handled separately: an entry without a name adds no tab, and an
            // entry without an id adds no page.
            it?.forEach {
                it?.classifyName?.let {
                    tabTitles.add(it)
                    addTabItemText(it)
                }
                it?.classifyId?.let {
                    tabFragments.add(OptimizationPageFragment.newInstance(mParentId ?: "0", it, sortType))
                }
            }
            // A limit of size minus one keeps every page loaded; for example, 4 pages give a limit
            // of 3.
            if (tabFragments.size > 1) {
                requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit =
                    tabFragments.size - 1
            }
            // A new adapter is built on each emission, and getItem returns the stored fragment
            // instances.
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentStatePagerAdapter(
                childFragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getItem(position: Int): Fragment {
                    return tabFragments[position]
                }

                override fun getCount(): Int {
                    return tabFragments.size
                }
            }
            val tabLayout = requireView().findViewById<DslTabLayout>(R.id.tabLayout)
            val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
            tabLayout.setupViewPager(ViewPager1Delegate(viewPager, tabLayout))

            // For example, position 2 selects page 3, which requires at least 4 titles; otherwise
            // the first tab stays selected.
            if (position != -1 && position + 1 < tabTitles.size) {
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position + 1
                requireView().findViewById<DslTabLayout>(R.id.tabLayout).onPageSelected(position + 1)
            }
        })
    }

    /**
     * Each tab is a centered TextView of 18 with 10dp padding on the left, right and bottom, added
     * to the tab layout.
     */
    fun addTabItemText(title: String) {
        val tabItem = DslTabLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = TextView(context)
        textView.text = title
        textView.gravity = Gravity.CENTER
        textView.setPadding(10.dp, 0, 10.dp, 10.dp)
        textView.textSize = 18f
        requireView().findViewById<DslTabLayout>(R.id.tabLayout).addView(textView, tabItem)
    }

    /**
     * Only the search icon gets a handler; this override does not call super.
     */
    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_search).click() {
            OpenSearchShopAction()
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_optimization
    }

}
