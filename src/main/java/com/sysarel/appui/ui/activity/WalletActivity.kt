/*
 * Shows three MyWalletFragment pages, built with indexes 0, 1 and 2, in a swipeable ViewPager
 * whose tabs take their labels from the titles list by position. initView fills the fragment list,
 * sets the adapter and then links the TabLayout, so the tab labels come from getPageTitle. The
 * companion helper puts a MyCoinBean under the "bean" extra and starts the screen through
 * IntentUtils. The title bar's right text opens WalletListActivity.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.ui.fragment.MyWalletFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseVMActivity<NoViewModel>() {

    // The order must match the fragment list: the title at index i labels the page created with
    // newInstance(i).
    private val titles= mutableListOf("余额", "星币", "星钻")
    private var list = mutableListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        // Each fragment gets the index of its tab, so fragment i and title i line up.
        list.add(MyWalletFragment.newInstance(0))
        list.add(MyWalletFragment.newInstance(1))
        list.add(MyWalletFragment.newInstance(2))
        viewPager.adapter = MyWalletPagerAdapter(supportFragmentManager, list, titles)  //给ViewPager设置适配器
        // With three pages, a limit of two keeps every page within reach of the current one. Once
        // created, no page is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(2)
        tabLayout.setupWithViewPager(viewPager)//将TabLayout和ViewPager进行关联
    }
    // Both lists are read by position and getCount uses the fragment list. The titles list must
    // therefore be at least as long as the fragment list.
    class MyWalletPagerAdapter(fm: FragmentManager, private val mList: List<Fragment>, private val mTitles: List<String>) : FragmentPagerAdapter(fm){

        override fun getItem(position: Int): Fragment {//决定ViewPager展示的view是谁
            return mList[position]
        }

        override fun getCount(): Int { //得到集合的长度
            return mList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_wallet
    }

    override fun initData() {

    }

    companion object{
        /**
         * The context is used only to build the Intent. The MyCoinBean must be a type that
         * putExtra accepts.
         */
        fun intent(context: Context, bean: MyCoinBean){
            val intent = Intent(context, WalletActivity::class.java)
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }
    }

    override fun setListener() {
        // 2: left button, 3: right text
        titlebar.setListener { view, action, extra ->
            if (action == 2){
                onBackPressed()
            }else if (action == 3){
                val intent = Intent(this, WalletListActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
