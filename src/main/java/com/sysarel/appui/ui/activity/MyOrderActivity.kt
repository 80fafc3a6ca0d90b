/*
 * Hosts five MyOrderFragment tabs in a ViewPager and opens on the tab given by the "index" extra.
 * start() launches the screen with that extra. initData reads it and then builds the pager, titles
 * and title bar.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.MyOrderFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_my_order.*

class MyOrderActivity : BaseActivity() {

    // The requested tab, which is clamped to the valid range before use.
    private var idx = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_order
    }

    override fun initData() {
        // Defaults to 0, the first tab, when the extra is missing.
        idx = intent.getIntExtra("index", 0)
        initMyView()
    }

    private fun initMyView() {

        val titles = mutableListOf<String>()
        titles.add("全部")
        titles.add("待付款")
        titles.add("待发货")
        titles.add("待收货")
        titles.add("已完成")
        val fragments = mutableListOf<Fragment>()

        // Each fragment's argument equals its position. The adapter pairs fragments with titles by
        // position, so both lists must keep the same length and order.
        fragments.add(MyOrderFragment.newInstance(0))
        fragments.add(MyOrderFragment.newInstance(1))
        fragments.add(MyOrderFragment.newInstance(2))
        fragments.add(MyOrderFragment.newInstance(3))
        fragments.add(MyOrderFragment.newInstance(4))


        val adapter =
            BaseFragmentAdapter(
                supportFragmentManager,
                fragments,
                titles
            )
        viewpager.adapter = adapter
        // A limit of 4 keeps every other page alive, so all five fragments stay in memory.
        viewpager.offscreenPageLimit = 4
        tabs!!.setupWithViewPager(viewpager)

        // Keep the requested tab index within the available tabs
        if (idx < 0) {
            idx = 0
        }
        if (idx > titles.size - 1) {
            // For example, an index of 7 becomes 4, the last tab, and -2 became 0 above.
            idx = titles.size - 1
        }

        // Because setupWithViewPager links the tabs to the ViewPager, selecting the tab also moves
        // the pager to that page.
        tabs.getTabAt(idx)?.select()

        titlebar!!.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

    }

    companion object {
        fun start(
            context: Context,
            index: Int
        ) {
            val intent =
                Intent(context, MyOrderActivity::class.java)
            // The key must match the one read in initData.
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
