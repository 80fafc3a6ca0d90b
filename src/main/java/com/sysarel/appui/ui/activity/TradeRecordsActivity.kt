/*
 * Trade record screen with four tabs, each backed by a TradeRecordsFragment built from an integer
 * code. initView builds the title and fragment lists, wires them into a ViewPager through
 * BaseFragmentAdapter, and links the TabLayout to that pager. setCheckIndex lets callers jump
 * straight to a tab.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.TradeRecordsFragment
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 交易记录
 */
class TradeRecordsActivity : BaseVMActivity<DealViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_my_trade
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    override fun initData() {

    }

    private fun initMyView() {
        // Titles pair with fragments by position, so both lists must keep the same order and
        // length.
        val titles: MutableList<String> = ArrayList<String>()
        titles.add("我的订单")
        titles.add("交易订单")
        titles.add("申诉中")
        titles.add("已完成")

        val fragments: MutableList<Fragment> = ArrayList<Fragment>()
        fragments.add(TradeRecordsFragment.newFragment(1))
        fragments.add(TradeRecordsFragment.newFragment(2))

        // The third and fourth tabs get codes 4 and 3, in that order. Swapping these lines swaps
        // what the "申诉中" and "已完成" tabs load.
        fragments.add(TradeRecordsFragment.newFragment(4))
        fragments.add(TradeRecordsFragment.newFragment(3))

        val adapter: BaseFragmentAdapter =
            BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // With four fragments the limit is 3, which keeps every page alive while the user swipes
        // between tabs.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size - 1
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
    }

    /**
     * Expects a 0-based tab index. getTabAt returns null for an out-of-range index, and the safe
     * call then skips selection.
     */
    fun setCheckIndex(index: Int) {
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, false)
        val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(index)
        tab?.select()
    }

    companion object {
        fun intent(context: Context) {
            val intent = Intent(context, TradeRecordsActivity::class.java)
            IntentUtils.startActivity(intent)
        }
    }


}
