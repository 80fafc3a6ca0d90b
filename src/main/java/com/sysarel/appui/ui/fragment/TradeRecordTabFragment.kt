/*
 * Hosts four trade-record tabs in a ViewPager, each a TradeRecordsFragment built with its own type
 * code. initView builds titles and fragments as two parallel lists, so index i of one must match
 * index i of the other. An EventBus String event can switch to the second tab, and the
 * subscription is dropped in onDestroy.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel

import kotlinx.android.synthetic.main.fragment_trade_record_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易记录导航
 */
class TradeRecordTabFragment: BaseVMFragment<DealViewModel>(){


    companion object {
        fun newFragment(): TradeRecordTabFragment {
            return TradeRecordTabFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_trade_record_tab

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }


    private fun initMyView() {
        var mTabList:MutableList<String> = mutableListOf()// 标题栏列表集合
        var mFragments:MutableList<Fragment> = mutableListOf()// fragment集合


        mTabList.add("发布")
        mTabList.add("交易中")
        mTabList.add("申诉订单")
        mTabList.add("完成")

        // The codes are not in tab order: the third tab gets 4 and the fourth gets 3, so move a
        // title and its fragment together.
        mFragments.add(TradeRecordsFragment.newFragment(1))
        mFragments.add(TradeRecordsFragment.newFragment(2))
        mFragments.add(TradeRecordsFragment.newFragment(4))
        mFragments.add(TradeRecordsFragment.newFragment(3))


        val mAdapter =
            BaseFragmentAdapter(childFragmentManager, mFragments, mTabList)

        viewpager.adapter = mAdapter
        // A limit of 3 keeps the other three pages alive beside the current one, so all four stay
        // in memory and are not recreated on tab switches.
        viewpager.offscreenPageLimit = 3
        tabs.setupWithViewPager(viewpager)


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(obj: String) {
        // Every posted String reaches this subscriber; only the exact value DealPushTrade acts,
        // selecting index 1, the second tab, in both the tabs and the pager.
        if(TextUtils.equals(obj,"DealPushTrade")){
            tabs.selectTab(tabs.getTabAt(1))
            viewpager.currentItem = 1
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
}
