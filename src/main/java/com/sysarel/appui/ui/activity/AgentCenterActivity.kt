/*
 * Builds an agent-center screen with three tabbed pages. Each page is an AgentApplyFragment
 * created with level 1, 2 or 3, and a ViewPager pages them with tabs labelled from a parallel
 * title list. The title bar's left button goes back.
 */
package com.sysarel.appui.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.AgentApplyFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_agent_center.*

/**
 * 代理中心页面
 */
class AgentCenterActivity : BaseActivity() {

    override fun initData() {
        initMyView()
    }

    private fun initMyView() {
        val titles = arrayListOf<String>()
        titles.add("省级代理")
        titles.add("市级代理")
        titles.add("区级代理")
        // The fragment order must match the titles: index 0 gets level 1 and the first title,
        // index 1 gets level 2, and index 2 gets level 3.
        val fragments = arrayListOf<Fragment>()
        fragments.add(AgentApplyFragment.newInstance(1))
        fragments.add(AgentApplyFragment.newInstance(2))
        fragments.add(AgentApplyFragment.newInstance(3))
        val baseFragmentAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        viewpager.adapter = baseFragmentAdapter

        // With a limit of 4 and only three pages, all three pages stay alive when the user swipes
        // away from them.
        viewpager.offscreenPageLimit = 4

        //TabLayout和viewPager连接使用
        //Attach tab layout to view pager. Every time the view pager scrolls, tab layout will be updated.
        //将选项卡布局连接到查看寻呼机。 每次视图页面滚动，选项卡布局将更新。
        tabs!!.setupWithViewPager(viewpager)
        titlebar!!.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    onBackPressed()
                }
            }

        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_agent_center
    }

}
