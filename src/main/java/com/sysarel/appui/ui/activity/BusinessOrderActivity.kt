/*
 * Shows three BusinessOrderFragment pages, built with 2, 3 and 4, in a ViewPager with linked tabs
 * titled by the three strings.
 */
package com.sysarel.appui.ui.activity

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.BusinessOrderFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_business_order.*

/**
 * 商家订单列表
 */
class BusinessOrderActivity : BaseActivity() {

    override fun initData() {
        initMyView()
    }

    override fun getLayoutResId(): Int = R.layout.activity_business_order

    private fun initMyView() {
        titlebar.centerTextView.text = "商家订单"
        val title = arrayOf("待发货", "已发货", "已完成")
        // Fragments are listed in the same order as the titles.
        val fragments = arrayListOf<androidx.fragment.app.Fragment>(BusinessOrderFragment.newInstance(2),
                BusinessOrderFragment.newInstance(3), BusinessOrderFragment.newInstance(4))

        viewpager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments,title.toList())
        // With three pages a limit of 2 keeps every page loaded from any position.
        viewpager.offscreenPageLimit = 2
        tabs.setupWithViewPager(viewpager)
  
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) onBackPressed()
        }
    }
}
