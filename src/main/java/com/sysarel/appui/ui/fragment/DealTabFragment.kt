/*
 * Hosts three pages in a ViewPager under a TabLayout: two DealFragment instances, created with 2
 * and 1, and a TradeRecordTabFragment. The title bar and the add button open other activities.
 * Three background views behind the tabs are recoloured on every tab change so that only the
 * selected tab is highlighted. ItemSelect holds the colour scheme, and initView applies the tab 0
 * scheme at start.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.activity.EntryOrdersActivity
import com.sysarel.appui.ui.activity.TradeRecordsActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.fragment_deal_tab.*

class DealTabFragment: BaseVMFragment<DealViewModel>() {

    companion object {
        fun newFragment(): DealTabFragment {
            val fragment = DealTabFragment()
            return fragment
        }
    }

    // Tab titles, index-aligned with mFragmentList; the adapter pairs them by position.
    val channelNames = ArrayList<String>()
    val mFragmentList = ArrayList<Fragment>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_deal_tab
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only title bar action 4 opens the trade records screen; other actions are ignored.
        titlebar.setListener { v, action, extra ->
            if (action == 4) {
                IntentUtils.startActivity(TradeRecordsActivity::class.java)
            }
        }
        iv_add.click {
            context?.let { EntryOrdersActivity.startIntent(it, 1) }
        }
        channelNames.add("收购MXB")
        channelNames.add("出售MXB")
        channelNames.add("订单中心")

        mFragmentList.add(DealFragment.newFragment(2))
        mFragmentList.add(DealFragment.newFragment(1))
        mFragmentList.add(TradeRecordTabFragment.newFragment())
        val adapter = BaseFragmentAdapter(childFragmentManager, mFragmentList, channelNames)
        viewpager.setAdapter(adapter)
        tabs.setupWithViewPager(viewpager)
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(2);
        adapter.notifyDataSetChanged()
        // Start in the tab 0 scheme, because the selection listener is attached after the first
        // tab is already selected and does not fire for it.
        tab_bg1.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_red_left_16)
        tab_bg2.setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
        tab_bg3.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_content_right_16)
        tabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Moves the pager directly, so a tap on a tab always switches the page.
                viewpager.currentItem = tab?.position ?: 0
                ItemSelect(tab)
            }
        })


    }

    // Each case highlights one background and resets the other two; tab 0 turns the left shape
    // red, tab 1 turns the middle green and tab 2 turns the right shape red. A null tab matches no
    // case and leaves the colours unchanged.
    private fun ItemSelect(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> {
                tab_bg1.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_red_left_16)
                tab_bg2.setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
                tab_bg3.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_content_right_16)
            }
            1 -> {
                tab_bg1.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_content_left_16)
                tab_bg2.setBackgroundResource(com.netease.nim.zhenyu.R.color.app_green)
                tab_bg3.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_content_right_16)
            }
            2 -> {
                tab_bg1.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_content_left_16)
                tab_bg2.setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
                tab_bg3.setBackgroundResource(com.netease.nim.zhenyu.R.drawable.shape_red_right_16)
            }
        }
    }
}
