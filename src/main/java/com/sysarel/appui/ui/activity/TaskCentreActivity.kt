/*
 * Shows the user's earnings totals above two tabbed pages of their own tasks, and links out to a
 * reward record screen. initView builds the ViewPager from two MyTaskPageFragment pages, passed 1
 * and 2, pairs them by index with two tab titles and ties the TabLayout to the pager. initData
 * subscribes to the view model's earningsData before calling getEarnings, so the response fills
 * the two totals.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.MyTaskPageFragment
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TaskCentreActivity : BaseVMActivity<TaskViewModel>() {
    override fun showToasty(msg: String) {
    }

    override fun setListener() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_task_centre
    }

    override fun initData() {
        // Observing with this activity as owner stops updates once it is destroyed; a response
        // whose data is null leaves both totals unchanged.
        viewModel.earningsData.observe(this, { bean ->
            bean.data?.run {
                findViewById<TextView>(R.id.tv_totalPower).text = totalProfit.getDouble_2()
                findViewById<TextView>(R.id.gloveProfit).text = customerProfit.getDouble_2()
            }

        })
        viewModel.getEarnings()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //定义适配器数据源
        val titleList: MutableList<String> = ArrayList()
        titleList.add("释放中")
        titleList.add("已到期")

        // Order matters: page index i shows titleList[i], so the first tab gets the page built
        // with 1 and the second the page built with 2.
        val fmList: MutableList<Fragment> = ArrayList()
        fmList.add(MyTaskPageFragment.newInstance(1))
        fmList.add(MyTaskPageFragment.newInstance(2))

        //添加适配器
        val adapter = BaseFragmentAdapter(supportFragmentManager, fmList, titleList)

        findViewById<ViewPager>(R.id.viewpager).adapter = adapter

        //左右预加载页面的个数
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        //将TabLayout与ViewPager关联
        findViewById<TabLayout>(R.id.tabs)!!.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // The right text opens FragmentTemplateActivity with the same label passed for both
        // arguments.
        findViewById<CommonTitleBar>(R.id.titlebar)!!.apply {
            setListener { _, action, _ ->
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    //跳转奖励记录
                    FragmentTemplateActivity.start(
                        this@TaskCentreActivity,
                        "奖励记录",
                        "奖励记录"
                    )
                }
            }
        }

    }
}
