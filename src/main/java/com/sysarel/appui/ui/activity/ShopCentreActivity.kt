/*
 * Shows the user's merchant application state and routes the start button by it. Each onStart asks
 * BusinessViewModel for the detail. The observer caches it in bean and updates the badge image and
 * button label, and the click handler reads bean to pick the next screen or a toast.
 */
package com.sysarel.appui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ShopCentreActivity : BaseVMActivity<BusinessViewModel>() {
    override fun getLayoutResId() = R.layout.activity_shop_centre


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

    }

    /**
     * Null until the first emission, so a click before then maps to -1 and only toasts.
     */
    private var bean: BusinessBean? = null
    override fun initData() {
        viewModel.myBusinessDetailData.observe(this) {
            bean = it
            // Only status 2 gets the been-merchant image; 0, 1, 3 or any other value gets the
            // apply image.
            findViewById<ImageView>(R.id.iv_merchant_state).setImageResource(
                if (it.applyStatus != 2)
                    R.drawable.img_apply_to_be_merchant
                else
                    R.drawable.img_been_merchant
                ,
            )
            findViewById<Button>(R.id.start).text = when(it.applyStatus){
                1 -> "商家申请审核中"
                2 -> "查看商家信息"
                else -> "申请成为商家"
            }
        }
        // 0 / 3: apply again, 2: show the shop, otherwise the application is still under review
        findViewById<Button>(R.id.start).click {
            when (bean?.applyStatus ?: -1) {
                0, 3 -> {
                    startActivity(Intent(this, ApplyShopActivity::class.java))
                }
                2->{
                    // A missing shopId is sent as an empty string.
                    ShopListActivity.startIntent(this,"商家信息",bean?.shopId ?: "")

                }
                else -> {
                    toast("请耐心等待审核完成")
                }
            }
        }
    }

    override fun showToasty(msg: String) {

    }

    /**
     * Fetching in onStart rather than once means the state reloads whenever the screen returns,
     * for example after ApplyShopActivity closes.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getMyBusinessDetail("")
    }
}
