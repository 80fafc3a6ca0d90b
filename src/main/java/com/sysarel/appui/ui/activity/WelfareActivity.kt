/*
 * Asks CommentViewModel for user info, a list of financial records and the rule for key "12". It
 * then renders the rule text as HTML. Only the first record of the list is kept. Tapping the
 * welfare image opens that record's product detail, and the title bar's right text opens
 * WelfareTransferActivity.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.text.Html
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_welfare.*

class WelfareActivity : BaseVMActivity<CommentViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        viewModel.getUserInfo()
        viewModel.selectFinancList()
        viewModel.selectRule("12")
        viewModel.userInfoData.observe(this, Observer {

        })
        viewModel.financList.observe(this){
            // This is null when the records list is empty, so the image tap then does nothing.
            bean = it.records.firstOrNull()
        }
        viewModel.ruleData.observe(this){
            // ruleContext is parsed as HTML, so its markup shows as styled text rather than
            // literal tags.
            tv_rule.text = Html.fromHtml(it.ruleContext)
        }
    }
    private var bean: RateListBean.Record? = null

    override fun setListener() {
        // 3: right text, 2: left button
        titlebar.setListener { view, action, extra ->
            if (action == 3){
                IntentUtils.startActivity(WelfareTransferActivity::class.java)
            }
            if (action == 2){
                onBackPressed()
            }
        }
        iv_welfare.click {
            // Until financList delivers a non-empty list, bean is null and the tap is ignored.
            bean?.let {
                ProductDetailActivity.intent(this, it)
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welfare
    }
}
