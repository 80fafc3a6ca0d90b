/*
 * Shows the user's four account balances and opens AssetRecordsActivity for each one. The observer
 * registered in initData fills the text views from userAccountData. onResume requests the account
 * again, so the balances reload each time the screen returns to the foreground, for example after
 * coming back from a records screen.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.mvplib.widget.CTitleBar
import com.netease.nim.zhenyu.R

/**
 * 我的资产
 */

class AssetActivity : BaseVMActivity<MineViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        initMyView()
        // A null bean is ignored, so the views keep whatever they showed before.
        viewModel.userAccountData.observe(this, Observer { bean ->
            if (bean==null) return@Observer
            findViewById<TextView>(R.id.tv_xjye).text = "${bean.balanceCoin}"
            findViewById<TextView>(R.id.tv_xfj).text = "${bean.insuranceCoin}"
            findViewById<TextView>(R.id.tv_quanzheng).text = "${bean.warrantCoin}"
            // When lockedCoin is null, tv_suoding keeps its previous text instead of showing
            // "null".
            bean.lockedCoin?.let {
                findViewById<TextView>(R.id.tv_suoding).text = "${it}"
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.getAccountBean()
    }

    private fun initMyView() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, i, s ->
            if (i == 2) {
                onBackPressed()
            }
        }

        findViewById<LinearLayout>(R.id.ll_yue).click {
            // Each row passes its own title and a type code from 1 to 4. AssetRecordsActivity
            // turns that code into the string it requests with.
            AssetRecordsActivity.startIntent(this@AssetActivity, "现金余额",1)
        }
        findViewById<LinearLayout>(R.id.ll_xfj).click {
            AssetRecordsActivity.startIntent(this@AssetActivity, "消费金",2)
        }
        findViewById<LinearLayout>(R.id.ll_quanzheng).click {
            AssetRecordsActivity.startIntent(this@AssetActivity, "股东权证",3)
        }
        findViewById<LinearLayout>(R.id.ll_suoding).click {
            AssetRecordsActivity.startIntent(this@AssetActivity, "锁定权证",4)

        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_asset
}
