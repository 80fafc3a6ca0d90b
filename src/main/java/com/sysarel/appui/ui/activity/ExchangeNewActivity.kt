/*
 * Hosts two pages, exchange and balance, in a NoScorllViewPager driven by a TabLayout. initView
 * fills the title and fragment lists in matching order, hands them to BaseFragmentAdapter, links
 * the tabs to the pager and paints both tab backgrounds for the first tab. Each later tab
 * selection moves the pager and repaints those backgrounds through ItemSelect. The title bar goes
 * back on action 2 and opens TradeRecordsActivity on action 4.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.BalanceFragment
import com.sysarel.appui.ui.fragment.ExchangeFragment
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.NoScorllViewPager
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Function: 兑换与余额页面
 */
class ExchangeNewActivity : BaseVMActivity<DealViewModel>() {
    /**
     * Pages by index. Position n must match channelNames[n], since the adapter takes both lists.
     */
    val mFragmentList = ArrayList<Fragment>()
    override fun getLayoutResId(): Int {
        return R.layout.activity_exchange_new
    }

    /**
     * 标签页标题
     */
    val channelNames = ArrayList<String>()
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    2 -> {
                        onBackPressed()
                    }

                    4 -> {
                        IntentUtils.startActivity(TradeRecordsActivity::class.java)
                    }
                }
            }

        })
        // Titles are added before the adapter is built, so tab 0 reads 兑换 and tab 1 reads 余额.
        channelNames.add("兑换")
        channelNames.add("余额")

        mFragmentList.add(ExchangeFragment.newInstance())
        mFragmentList.add(BalanceFragment.newInstance())
        val mAdapter =
            BaseFragmentAdapter(supportFragmentManager, mFragmentList, channelNames)
        findViewById<NoScorllViewPager>(R.id.viewpager).setAdapter(mAdapter)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<NoScorllViewPager>(R.id.viewpager))
        // A limit of 1 keeps one neighbouring page alive, so with two pages both fragments stay
        // alive while switching.
        findViewById<NoScorllViewPager>(R.id.viewpager).setOffscreenPageLimit(1)
        mAdapter.notifyDataSetChanged()

        // Backgrounds are set here for tab 0 because the selection listener is attached afterwards
        // and does not fire for the initial tab.
        findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_green_left_16)
        findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)
        findViewById<TabLayout>(R.id.tabs).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The listener sets the pager page itself; a null tab falls back to page 0.
                findViewById<NoScorllViewPager>(R.id.viewpager).currentItem = tab?.position ?: 0
                ItemSelect(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }



    /**
     * Green goes to the left background for position 0 and to the right one for position 1. Any
     * other position, or a null tab, changes nothing.
     */
    private fun ItemSelect(tab: TabLayout.Tab?) {
        when(tab?.position){
            0-> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_green_left_16)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)
            }
            1->{
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_content_left_16)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_green_right_16)
            }
        }

    }

    override fun initData() {

    }
}
