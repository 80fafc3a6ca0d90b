/*
 * Shows a two-tab seckill screen: a tab layout bound to a view pager whose adapter holds two
 * SeckillChildFragment pages, created with 0 and 1. It uses the empty MVP view and presenter, so
 * all setup happens in initView and initData does nothing.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.SeckillChildFragment
import com.sysarel.mvplib.activity.MvpActivity
import com.sysarel.mvplib.empty.NoneMvpView
import com.sysarel.mvplib.empty.NonePresenter

import kotlinx.android.synthetic.main.activity_seckill.*

import java.util.ArrayList

/**
 *  秒杀活动页面
 */
class SeckillActivity : MvpActivity<NoneMvpView, NonePresenter>(),NoneMvpView {

    override fun initLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_seckill
    }

    override fun createPresenter() = NonePresenter()

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    private fun initMyView() {
        titlebar.setListener { v, action, extra ->
            // 2 is the title bar's left button
            if (action == 2) {
                onBackPressed()
            }
        }

        // Both lists are filled in matching order. The first title goes with the fragment made
        // with 0, the second with the one made with 1.
        var fragmentList=ArrayList<Fragment>()
        var titleList=ArrayList<String>()
        titleList.add("正在疯抢")
        titleList.add("即将开始")
        fragmentList.add(SeckillChildFragment.newFragment(0))
        fragmentList.add(SeckillChildFragment.newFragment(1))
        val fragmentAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList,titleList)
        viewpager.adapter = fragmentAdapter
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // first.
        tabs.setupWithViewPager(viewpager)
        fragmentAdapter.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


}
