/*
 * Builds a three-tab screen: a tab bar filled from a string array and two icon arrays, and a view
 * pager holding three fragments. initMyView runs the steps in a fixed order: initTab fills the tab
 * bar, initFragment fills fragmentList, and initViewPager binds fragmentList to the adapter, so
 * the list must be full before the adapter gets it. Selecting a tab moves the pager to the same
 * index without animation. Both the pager and the tab bar start on index 1.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.TabEntity
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.adapter.AdapterViewPager
import com.sysarel.appui.ui.fragment.FoundFragment
import com.sysarel.appui.ui.fragment.HomeFragment
import com.sysarel.appui.ui.fragment.MineFragment2
import com.sysarel.appui.ui.viewmodel.NoViewModel
import kotlinx.android.synthetic.main.activity_main.*

class ActiveActivity3 : BaseVMActivity<NoViewModel>() {

    private val adapter: AdapterViewPager
        get() = adapterDelegate.value
    // The adapter is built on first read of adapter, which happens in initViewPager.
    private val adapterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AdapterViewPager(supportFragmentManager)
    }
    private var fragmentList: MutableList<Fragment> = ArrayList()
    // Indexed in step with mIconSelectIds and the tab title array, so each array needs at least as
    // many entries as there are titles.
    private val mIconUnselectIds = intArrayOf(
        R.mipmap.tab_home_nor,
        R.mipmap.tab_home_nor,
        R.mipmap.tab_mine_nor
    )
    private val mIconSelectIds = intArrayOf(
        R.mipmap.tab_home_nor,
        R.mipmap.tab_home_sel,
        R.mipmap.tab_mine_sel
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    override fun initData() {
    }

    private fun initMyView() {
        initTab()
        initFragment();
        initViewPager();
    }

    private fun initTab() {
        val stringArray = resources.getStringArray(com.sysarel.library.R.array.tab_home_type)
        // A title array longer than three entries would overrun the icon arrays and throw an index
        // error.
        for (i in stringArray.indices) {
            mTabEntities.add(TabEntity(stringArray[i], mIconSelectIds[i], mIconUnselectIds[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches pages with no scroll animation.
                viewpager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        tab_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private fun initFragment() {
        fragmentList.add(FoundFragment.newInstance())
        fragmentList.add(HomeFragment.newInstance())
        fragmentList.add(MineFragment2.newFragment())
    }

    private fun initViewPager() {
        // With three pages, a limit of 2 keeps every page alive from any position; from page 0,
        // pages 1 and 2 are both within reach.
        viewpager.offscreenPageLimit = 2;
        viewpager.adapter = adapter;
        adapter.bindData(fragmentList)
        // Starts on the middle fragment, which is HomeFragment, and moves the tab highlight to the
        // same index so the two stay in step.
        viewpager.setCurrentItem(1,false);
        tab_layout.currentTab = 1

    }


}
