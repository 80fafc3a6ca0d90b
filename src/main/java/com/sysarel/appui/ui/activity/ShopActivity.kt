/*
 * Shows one shop's header details and a single goods page, and is started through
 * ShopActivity.intent with a title and a shopId. initData observes business detail and config
 * data, then requests both. The detail result fills the header, decides whether tv_copy is shown
 * and builds the goods pager. The SHOP_ADMIN_URL config value is stored in path, which tv_copy
 * copies. The goods fragment reports its sales count back through the Callback method.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.ShopGoodsPageFragment
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_shop.*

/**
 * 商家店铺
 */
class ShopActivity : BaseVMActivity<BusinessViewModel>(), ShopGoodsPageFragment.Callback {

    companion object {
        /**
         * Packs title and shopId as extras, and initView reads them back under the same keys.
         */
        fun intent(context: Context, title: String, shopId: String) {
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("shopId", shopId)
            IntentUtils.startActivity(intent)
        }
    }

    private lateinit var title: String
    private lateinit var shopId: String
    private var bean: BusinessBean? = null

    override fun getLayoutResId(): Int = R.layout.activity_shop

    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        shopId = intent.getStringExtra("shopId")

        // An empty title falls back to 商家店铺 until the loaded shop name replaces it.
        titlebar.centerTextView.text = if (title.isEmpty()) "商家店铺" else title

        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

        tv_copy.click {
            // While path is still empty, a tap only re-requests the config; copying happens on a
            // later tap, after configData has filled path.
            if (isEmpty(path)) {
                viewModel.getConfig("SHOP_ADMIN_URL")
            } else {
                path?.let { copyText(it) }
            }
        }
    }

    private var path: String? = null

    override fun initData() {
        // 商家信息
        viewModel.myBusinessDetailData.observe(this, Observer {
            bean = it
            avatar_image.loadPNG(it.shopLogo)
            tv_shop_name.text = it.shopName
            tv_shop_phone.text = "手机号：${it.shopPhone}"
            tv_sell_num_total.text = "${it.saleMaxNum}件"
            titlebar.centerTextView.text = if (isEmpty(it.shopName)) "商家店铺" else it.shopName

            // 自己的店设置显示可以更改
            if (TextUtils.equals(it?.customerId, PreferenceCache.getCustomerId())) {
                tv_copy.visibility = View.VISIBLE
            } else {
                tv_copy.visibility = View.GONE
            }

            // 加载商品
            it.shopId?.let { it1 -> initFragments(it1) }
        })

        viewModel.configData.observe(this, Observer {
            // A missing config or missing data leaves path null, so the next copy tap requests it
            // again.
            this.path = it?.data?.toString()
        })

        // Requested up front so path can be filled before the first tap on tv_copy.
        viewModel.getConfig("SHOP_ADMIN_URL")
        viewModel.getMyBusinessDetail(shopId)
    }

    // Builds a one-page adapter titled 全部商品 holding a single ShopGoodsPageFragment; each detail
    // update replaces the pager's adapter.
    private fun initFragments(shopId: String) {
        val pageTitle = arrayListOf("全部商品")
        val fragments = ArrayList<Fragment>() // 分类fragment集合
        fragments.add(ShopGoodsPageFragment.newInstance(shopId))
        val adapter = BaseFragmentAdapter(supportFragmentManager, fragments, pageTitle)
        viewpager.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    // Called by the goods fragment through ShopGoodsPageFragment.Callback with the count to
    // display.
    override fun onSalesGoodsNumberAvailable(goodsNumber: Int) {
        tv_sell_num.text = "共 ${goodsNumber} 件"
    }
}
