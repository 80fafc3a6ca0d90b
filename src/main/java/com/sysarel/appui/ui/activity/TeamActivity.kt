/*
 * Shows the user's team statistics above two tabbed team pages. initView colours the title, wires
 * back navigation and builds the pager from two MyTeamPageFragment pages, passed 1 and 0, paired
 * by index with the verified and unverified titles. initData observes teamData before calling
 * getMyTeamData; each response fills the user's name, ID and avatar from PreferenceCache and the
 * level, power and auth counts from the response.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadHeadImg
import com.sysarel.appui.ui.adapter.CommonFragmentPagerAdapter
import com.sysarel.appui.ui.fragment.MyTeamPageFragment
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Description:我的团队
 */

class TeamActivity : BaseVMActivity<MineViewModel>() {
    private val fmList: MutableList<Fragment> = ArrayList<Fragment>()
    /**
     * Lazy because getString needs the activity's resources, which are not ready while fields are
     * initialised; it is first read when the adapter is built in initView.
     */
    private val titleList: List<String> by lazy {
        listOf(getString(R.string.verified), getString(R.string.unverified))
    }

    override fun getLayoutResId(): Int = R.layout.activity_team
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).centerTextView.setTextColor(ContextCompat.getColor(this, com.sysarel.library.R.color.white))
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

        // Page 0 gets argument 1 and sits under the verified title, page 1 gets argument 0 under
        // the unverified title.
        fmList.add(MyTeamPageFragment.newInstance(1))
        fmList.add(MyTeamPageFragment.newInstance(0))
        findViewById<ViewPager>(R.id.viewPager).adapter = CommonFragmentPagerAdapter(supportFragmentManager, fmList, titleList)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun initData() {
        viewModel.teamData.observe(this, {
            // Either a null response or null data skips every update, including the user fields
            // read from PreferenceCache.
            it?.data?.run {
                findViewById<TextView>(R.id.user_name).text = PreferenceCache.getUserName()
                findViewById<TextView>(R.id.tv_id).text = "ID：${PreferenceCache.getAccId()}"
                findViewById<ImageView>(R.id.iv_head).loadHeadImg(PreferenceCache.getAvatarUrl())

                findViewById<TextView>(R.id.personalLevel).text =
                    this.levelStar.toString()
                // Power values are formatted with getDouble_2, while the level and auth counts use
                // toString.
                findViewById<TextView>(R.id.zoneAPow).text =
                    this.teamPower.getDouble_2()
                findViewById<TextView>(R.id.zoneBPow).text =
                    this.minPower.getDouble_2()
                findViewById<TextView>(R.id.pushDirectAuth).text =
                    this.salfAuthNum.toString()
                findViewById<TextView>(R.id.teamAuth).text =
                    this.teamAuthNum.toString()
                findViewById<TextView>(R.id.teamActivation).text =
                    this.salfPower.getDouble_2()
            }
        })
        viewModel.getMyTeamData()

    }
}
