/*
 * Shows the current user's shop header and three goods lists in tabs. initView reads the title and
 * shop id extras written by startIntent and wires the back and copy buttons. initData observes
 * BusinessViewModel to fill the header and builds the ViewPager with three MyShopGoodsPageFragment
 * pages. onStart triggers the detail fetch that feeds that observer.
 */
package com.sysarel.appui.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.ui.fragment.MyShopGoodsPageFragment
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ShopListActivity : BaseVMActivity<BusinessViewModel>() {
    override fun getLayoutResId() = R.layout.activity_shop_list
    /**
     * Pairs a fragment list with a title array by index; getCount follows the fragment list, so
     * the array needs at least as many titles.
     */
    class MyShopPagerAdapter : FragmentPagerAdapter {
        val mFragments: MutableList<Fragment>
        val mTitles: Array<String>

        constructor(fm: FragmentManager, fragments: MutableList<Fragment>, titles: Array<String>) : super(fm) {
            mFragments = fragments
            mTitles = titles
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                onBackPressed()
        }

        // The keys shopIds and title must match the ones startIntent writes.
        shopId = intent.getStringExtra("shopIds")
        title = intent.getStringExtra("title")

        title?.let {
            findViewById<CTitleBar>(R.id.titlebar).centerTextView.text = it
        }

        findViewById<TextView>(R.id.copy_btn).click {
            // The copy only happens when the service casts to ClipboardManager; it copies whatever
            // adminUrl shows at tap time, under the label url.
            val clipboardManager: ClipboardManager? = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboardManager != null) {
                val mClipData = ClipData.newPlainText("url", findViewById<TextView>(R.id.adminUrl).text)
                clipboardManager.setPrimaryClip(mClipData)
                toast("复制成功")
            }
        }
    }


    /**
     * Order matches the pages added in initData: index 0 pairs with newInstance(1), 1 with 2, and
     * 2 with 3.
     */
    private val titles = arrayOf("待上架", "已上架", "已下架")
    private val fragments: MutableList<Fragment> = ArrayList()
    private var bean: BusinessBean? = null

    override fun initData() {
        viewModel.myBusinessDetailData.observe(this) {
            bean = it
            findViewById<TextView>(R.id.tv_name).text = it.shopName
            findViewById<TextView>(R.id.tv_shop_num).text = it.shopId
            // Only shopStatus 1 reads as open; 0 or any other value shows the paused text.
            findViewById<TextView>(R.id.iv_merchant_state).text = if (it.shopStatus == 1) "正在营业" else "暂停营业"
            // shop_img gets shopLogo, with ic_mine_shop passed as the drawable argument.
            ImageLoaderUtil.getInstance().loadImageCenterInside2(this@ShopListActivity, it.shopLogo,
                findViewById<ImageView>(R.id.shop_img), R.mipmap.ic_mine_shop)
        }
        fragments.add(MyShopGoodsPageFragment.newInstance(1))
        fragments.add(MyShopGoodsPageFragment.newInstance(2))
        fragments.add(MyShopGoodsPageFragment.newInstance(3))
        findViewById<ViewPager>(R.id.viewPager).adapter = MyShopPagerAdapter(supportFragmentManager, fragments, titles)
        // setupWithViewPager takes the tab labels from getPageTitle, so it runs after the adapter
        // is set.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    private var shopId = ""
    private var title = ""
    companion object{
        /**
         * context only builds the Intent; IntentUtils.startActivity performs the launch.
         */
        fun startIntent(context: Context,title:String,shopId:String){
            val intent = Intent(context, ShopListActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("shopIds",shopId)
            IntentUtils.startActivity(intent)
        }
    }
    override fun onStart() {
        super.onStart()
        // The fetch runs with an empty argument on every onStart, so the header refreshes each
        // time the screen comes back.
        viewModel.getMyBusinessDetail("")
    }

}
