/*
 * Shows auction orders in five tabs, each backed by an AuctionOrderFragment. Titles and fragments
 * are paired by their position in the adapter.
 */
package com.sysarel.appui.ui.activity

import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.AuctionOrderFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 拍卖订单
 */
class AuctionOrderActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_my_order
    }

    override fun initData() {
        titlebar.centerTextView.text = "拍卖订单"
        initMyView()
    }

    private fun initMyView() {

        val titles: MutableList<String> = mutableListOf()
        titles.add("全部")
        titles.add("待付款")
        titles.add("待发货")
        titles.add("待收货")
        titles.add("已完成")
        val fragments: MutableList<Fragment> = mutableListOf()
        // Each fragment's argument equals its tab position, so 0 goes with "全部" and 4 with "已完成".
        fragments.add(AuctionOrderFragment.newInstance(0))
        fragments.add(AuctionOrderFragment.newInstance(1))
        fragments.add(AuctionOrderFragment.newInstance(2))
        fragments.add(AuctionOrderFragment.newInstance(3))
        fragments.add(AuctionOrderFragment.newInstance(4))

        val adapter = BaseFragmentAdapter(supportFragmentManager,fragments,titles)
        viewpager.adapter = adapter
        // With five pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewpager.offscreenPageLimit = 4
        // The tabs are filled from the pager's adapter, so this comes after the adapter is set.
        tabs.setupWithViewPager(viewpager)
        titlebar.setListener { v, action, extra ->
            // 2: title bar back button
            if (action == 2) {
                onBackPressed()
            }
        }
    }
}
