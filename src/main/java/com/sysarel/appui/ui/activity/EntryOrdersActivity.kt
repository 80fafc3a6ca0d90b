/*
 * Shows an order-entry screen with one tab titled 求赠. The tab holds an EntryOrdersFragment created
 * with 2 inside a NoScorllViewPager bound to a TabLayout. Two background views, tab_bg1 and
 * tab_bg3, are recolored as tabs are selected, and they start in the position-0 state. The title
 * bar has white center text and a back action, and initData loads nothing. Other screens open it
 * through startIntent, which places a type value in the Intent.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.EntryOrdersFragment
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.NoScorllViewPager
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class EntryOrdersActivity : BaseVMActivity<DealViewModel>() {

    /**
     * Tab titles, added in step with mFragmentList so there is one title per fragment; both lists
     * are handed to the same BaseFragmentAdapter.
     */
    val channelNames: java.util.ArrayList<String> = java.util.ArrayList() //频道集合

    val mFragmentList: java.util.ArrayList<Fragment> = java.util.ArrayList() //fragment集合

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<CTitleBar>(R.id.titlebar).centerTextView.setTextColor(ContextCompat.getColor(this, com.sysarel.library.R.color.white))
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_LEFT_BUTTON -> {
                        onBackPressed()
                    }
                }
            }
        })

        channelNames.add("求赠")

        mFragmentList.add(EntryOrdersFragment.newFragment(2))

        val adapter = BaseFragmentAdapter(
            supportFragmentManager,
            mFragmentList,
            channelNames
        )

        findViewById<NoScorllViewPager>(R.id.viewpager).adapter = adapter

        // Binding after the adapter is set lets the TabLayout build the 求赠 tab from the adapter.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<NoScorllViewPager>(R.id.viewpager)) //tablayout和viewpager绑定

        findViewById<NoScorllViewPager>(R.id.viewpager).offscreenPageLimit = 1
        adapter.notifyDataSetChanged()

        // Matches the position-0 branch of ItemSelect. The listener below is attached after the
        // first tab is already selected, so the initial look must be set here. Only tab_bg1 and
        // tab_bg3 are styled on this screen.
        findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_green_left_16)
        findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)

        findViewById<TabLayout>(R.id.tabs).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0 before the backgrounds are updated.
                findViewById<NoScorllViewPager>(R.id.viewpager).currentItem = tab?.position ?: 0
                ItemSelect(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun initData() {

    }

    /**
     * 按选中的标签切换标签背景
     */
    private fun ItemSelect(tab: TabLayout.Tab?) {
        // Position 0 gives the left segment the green shape and the right segment the content
        // shape. Position 1 gives the left segment the content shape and the right segment the red
        // shape. A null tab or any other position changes nothing.
        when (tab?.position) {
            0 -> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_green_left_16)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)
            }

            1 -> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_content_left_16)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_red_right_16)
            }
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_entry_orders
    }

    companion object {
        /**
         * Puts type under the key "type". DealActivity calls this with 1. The start goes through
         * IntentUtils.startActivity, so context is used only to build the Intent.
         */
        fun startIntent(context: Context, type: Int) {
            val intent = Intent(context, EntryOrdersActivity::class.java).apply {
                putExtra("type", type)
            }
            IntentUtils.startActivity(intent)
        }
    }
}
