/*
 * Shows three WalletListPageFragment pages, indexed 0 to 2, in a ViewPager under tabs with the
 * same three titles as WalletActivity. All setup happens in initData. It wires the title bar's
 * back action first, then adds the fragments, sets the adapter and links the TabLayout.
 */
package com.sysarel.appui.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.fragment.WalletListPageFragment
import kotlinx.android.synthetic.main.activity_wallet_list.*

class WalletListActivity : BaseActivity() {
    // The title at index i labels the page created with newInstance(i).
    private val titles= mutableListOf("余额", "星币", "星钻")
    private var list = mutableListOf<Fragment>()
    override fun initData() {
        // 2: left button
        titlebar.setListener { view, action, extra ->
            if (action == 2){
                onBackPressed()
            }
        }
        list.add(WalletListPageFragment.newInstance(0))
        list.add(WalletListPageFragment.newInstance(1))
        list.add(WalletListPageFragment.newInstance(2))
        viewPager.adapter = WalletPageAdapter(supportFragmentManager, list, titles)
        // With three pages, a limit of two keeps all of them alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2)
        tabLayout.setupWithViewPager(viewPager)//将TabLayout和ViewPager进行关联
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_wallet_list
    }
    // Like the adapter in WalletActivity, it reads both lists by position. The title list must be
    // at least as long as the fragment list.
    class WalletPageAdapter(fm: FragmentManager, private var mList: List<Fragment>, private var mTitleList: List<String>) : FragmentPagerAdapter(fm){

        override fun getItem(position: Int): Fragment {//决定ViewPager展示的view是谁
            return mList[position]
        }

        override fun getCount(): Int { //得到集合的长度
            return mList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitleList[position]
        }

    }
}
