package com.sysarel.appui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.TabEntity
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.network.entity.MenuItemBean
import com.sysarel.appui.ui.adapter.AdapterViewPager
import com.sysarel.appui.ui.adapter.MainMenuAdapter
import com.sysarel.appui.ui.viewmodel.NoViewModel
import kotlinx.android.synthetic.main.activity_main.*
import com.sysarel.appui.ui.fragment.BiologyFragment
import com.sysarel.appui.ui.fragment.ChatTabFragment
import com.sysarel.appui.ui.fragment.GoodHomeFragment
import com.sysarel.appui.ui.fragment.HomeFragment
import com.sysarel.appui.ui.fragment.HomeLiveFragment
import com.sysarel.appui.ui.fragment.HomeTabFragment
import com.sysarel.appui.ui.fragment.MineFragment
import com.sysarel.appui.ui.helper.MainMenuUtil

/**
 * 主界面：底部标签切换各页，侧边抽屉列出菜单
 */
class MainActivity : BaseVMActivity<NoViewModel>() {

    /** 一个底部标签：标题、选中与未选中图标、页面 */
    class MainTab(val title: String, val selectedIcon: Int, val unselectedIcon: Int, val fragment: () -> Fragment)

    /** 底部标签，按顺序一行一个，如 MainTab("首页", R.mipmap.tab_home_sel, R.mipmap.tab_home_nor) { HomeFragment.newInstance() } */
    private val tabs = listOf<MainTab>(
        MainTab("首页", R.mipmap.tab_home_sel, R.mipmap.tab_home_nor) { HomeFragment.newInstance() },
        MainTab("视频", R.mipmap.tab_video_sel, R.mipmap.tab_video_nor) { HomeTabFragment.newInstance() },
        MainTab("直播", R.mipmap.tab_video_sel, R.mipmap.tab_video_nor) { HomeLiveFragment.newInstance() },
        MainTab("茶树", R.mipmap.tab_tree_sel, R.mipmap.tab_tree_nor) { BiologyFragment.newInstance() },
        MainTab("商城", R.mipmap.tab_mall_sel, R.mipmap.tab_mall_nor) { GoodHomeFragment.newInstance() },
        MainTab("消息", R.mipmap.tab_chat_sel, R.mipmap.tab_chat_nor) { ChatTabFragment.newInstance() },
        MainTab("我的", R.mipmap.tab_mine_sel, R.mipmap.tab_mine_nor) { MineFragment.newFragment() },
    )

    /** 侧边菜单的项（MainMenuUtil.menuList） */
    private val menuList: MutableList<MenuItemBean> = MainMenuUtil.menuList

    /** 侧边菜单点击（MainMenuUtil.clickItemMenu(this, position)） */
    private fun onMenuItemClick(position: Int) {
        MainMenuUtil.clickItemMenu(this, position)
    }

    /** 用户所在省、市与实名状态，由“我的”页填入，菜单的实名认证读取 */
    var province: String? = null
    var city: String? = null
    var flagAuth: Int? = null

    private val adapter by lazy { AdapterViewPager(supportFragmentManager) }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        initTab()
        initDrawer()
    }

    override fun initData() {
    }

    private fun initTab() {
        val entities = ArrayList<CustomTabEntity>()
        tabs.forEach { entities.add(TabEntity(it.title, it.selectedIcon, it.unselectedIcon)) }
        if (entities.isNotEmpty()) {
            tab_layout.setTabData(entities)
        }
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewpager.offscreenPageLimit = Math.max(1, tabs.size - 1)
        viewpager.adapter = adapter
        adapter.bindData(tabs.map { it.fragment() })
    }

    private fun initDrawer() {
        rv_menu.layoutManager = LinearLayoutManager(this)
        val menuAdapter = MainMenuAdapter(R.layout.item_main_menu, menuList)
        menuAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            drawer_layout.closeDrawer(Gravity.START)
            onMenuItemClick(position)
        })
        rv_menu.adapter = menuAdapter
    }

    /** 切到第 index 个标签 */
    fun setCurrentTab(index: Int) {
        tab_layout.currentTab = index
        viewpager.setCurrentItem(index, false)
    }

    /** 消息页用本页发起的选择（建群选联系人）把结果交给消息页 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.filterIsInstance<ChatTabFragment>()
            .forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /** 打开侧边菜单 */
    fun onDrawerLayout() {
        drawer_layout.openDrawer(Gravity.START)
    }

    fun setUserSummary(province: String?, city: String?, flagAuth: Int) {
        this.province = province
        this.city = city
        this.flagAuth = flagAuth
    }

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }
}
