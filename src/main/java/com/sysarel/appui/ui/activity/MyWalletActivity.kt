/*
 * Shows the user's wallet: a header of account totals above two tabbed pages of wallet records,
 * plus a button that opens the exchange screen. initView builds the pager and tabs once, initData
 * subscribes to userAccountData to fill the balance fields, and every onResume asks the view model
 * to reload the account, so the header refreshes each time the screen comes back into view. The
 * nested adapter serves the fragments and titles that initView hands it, matched by index.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.ui.fragment.WalletListPageFragment
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.NoScorllViewPager
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 *
 * @ClassName: MyWalletActivity
 * @Description: 我的钱包 activity_my_wallet
 */
class MyWalletActivity : BaseVMActivity<MineViewModel>() {
    /**
     * Titles are matched to pages by index: "茶叶记录" goes with newInstance(1) and "种子记录" with
     * newInstance(2). Keep this list in the same order as the fragments, and at least as long.
     */
    private val titles = mutableListOf("茶叶记录", "种子记录")
    /**
     * Filled in initView and given to WalletPageAdapter as the same list object, so the adapter
     * reads exactly these fragments.
     */
    private val list = ArrayList<Fragment>()
    override fun getLayoutResId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only action 2 from the title bar is handled, and it goes back; every other action is
        // ignored.
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            if (action == 2)
                onBackPressed()
        }
        list.add(
            WalletListPageFragment.newInstance(1)
        )
        list.add(
            WalletListPageFragment.newInstance(2)
        )
        findViewById<NoScorllViewPager>(R.id.viewPager).adapter =
            WalletPageAdapter(supportFragmentManager, list, titles)
        // With just two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        findViewById<NoScorllViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // TabLayout takes its tab labels from WalletPageAdapter.getPageTitle, so the tab text
        // comes from titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<LinearLayout>(R.id.ll_exchange).click {
            IntentUtils.startActivity(ExchangeNewActivity::class.java)
        }
    }

    override fun initData() {
        viewModel.userAccountData.observe(this, Observer {
            it?.let {
                // The total is coinNum plus moneyNum: for example, 1.5 and 2.25 give 3.75 before
                // formatting. rmbNum is shown on its own and is not part of the total.
                findViewById<TextView>(R.id.tv_total).text = (it.coinNum + it.moneyNum).getDouble_2()
                findViewById<TextView>(R.id.tv_yue).text = it.rmbNum.getDouble_2()
                findViewById<TextView>(R.id.tv_coinNum).text = it.coinNum.getDouble_2()
                findViewById<TextView>(R.id.tv_moneyNum).text = it.moneyNum.getDouble_2()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means balances are refreshed, for example, after returning
        // from the exchange screen opened in initView.
        viewModel.getAccountBean()
    }


    /**
     * Returns the given fragments and titles by position; the page count comes only from the
     * fragment list.
     */
    class WalletPageAdapter(
        fm: FragmentManager,
        list: List<Fragment>,
        titleList: List<String>
    ) :
        FragmentPagerAdapter(fm) {

        private val mList: List<Fragment> = list
        private val mTitleList: List<String> = titleList
        override fun getItem(position: Int): Fragment {
            return mList[position]
        }

        override fun getCount(): Int {
            return mList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitleList[position]
        }

    }

}
