/*
 * Builds a screen with two tabs, each showing its own page fragment. initView fills the label and
 * fragment lists in matching order, adds one centred TextView per label to the DslTabLayout, and
 * backs the ViewPager with an adapter that reads the fragment list. ViewPager1Delegate then links
 * the tab bar and the pager.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.ui.adapter.ViewPager1Delegate
import com.sysarel.appui.ui.viewmodel.CommentViewModel

class BalanceFragment:BaseVMFragment<CommentViewModel>() {

    val channelNames = ArrayList<String>()
    val mFragmentList = ArrayList<Fragment>()

    companion object {
        fun newInstance(): BalanceFragment {
            val fragment = BalanceFragment()

            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both lists are fields that live longer than the view, so clearing them first stops a
        // repeated initView call from adding duplicate tabs and pages.
        channelNames.clear()
        mFragmentList.clear()
        channelNames.add("充值")
        channelNames.add("提现")
        // Fragment order must match the label order: tab i shows mFragmentList[i].
        mFragmentList.add(BalancePageFragment.newInstance())
        mFragmentList.add(BalancePageFragment2.newInstance())


        // A single params object is reused for every tab view added in the loop below.
        val params: DslTabLayout.LayoutParams? = DslTabLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        for (i in 0 until channelNames.size) {
            val textView = TextView(requireContext())
            textView.text = channelNames[i]
            textView.gravity =  Gravity.CENTER
            textView.setPadding(8.getDp(), 0, 8.getDp(), 0)
            textView.textSize = 14f
            requireView().findViewById<DslTabLayout>(R.id.dslTab).addView(textView, params)
        }

        val fragmentsPageAdapter =
            object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                   // The position goes straight into the list, so valid positions are 0 to
                   // mFragmentList.size - 1.
                   return mFragmentList[position]
                }

                override fun getCount(): Int {
                    return mFragmentList.size
                }
            }
        requireView().findViewById<ViewPager>(R.id.vp).adapter = fragmentsPageAdapter


        // The delegate wraps the pager and the tab bar.
        requireView().findViewById<DslTabLayout>(R.id.dslTab).setupViewPager( ViewPager1Delegate(
            requireView().findViewById<ViewPager>(R.id.vp),
            requireView().findViewById<DslTabLayout>(R.id.dslTab)
        ))

    }



    /**
     * This layout must contain dslTab and vp, because initView looks both up by id.
     */
    override fun getLayoutRes(): Int {
       return R.layout.fragment_balance
    }

    override fun initData() {
    }

    override fun setListener() {

    }

}
