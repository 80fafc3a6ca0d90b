/*
 * Lets the user write a text comment for an order passed in as a serializable extra, and submits
 * it through the presenter. The commit button checks the input, then sends the order id and text.
 * The presenter calls onCommentSuccess, which closes the screen, and drives the loading dialog
 * through showLoading and hideLoading.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatDialog

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.mvp.CommentContract
import com.sysarel.appui.mvp.CommentPresenter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import kotlinx.android.synthetic.main.activity_comment_order.*

class CommentOrderActivity : BaseActivity(), CommentContract.IView {
    private var orderBean: OrderBean? = null
    private val presenter: CommentPresenter by lazy { CommentPresenter(this) }

    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_comment_order
    }

    override fun initData() {
        // This is null if the extra is missing; in that case commit still checks the text but
        // sends nothing.
        orderBean = intent.getSerializableExtra("orderBean") as OrderBean?
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            if (action == 2) {
                onBackPressed()
            }
        }
        tv_commit.click {
            val contentValue = et_content.text.toString()
            // isBlank also rejects input made only of whitespace, not just empty input.
            if (contentValue.isBlank()) {
                toast("请输入评价内容")
                return@click
            }
            orderBean?.let { order ->
                presenter.pushComment(order.orderId ?: "", contentValue)
            }
        }
    }

    override fun onFailure() {
    }

    // The screen closes only on success; onFailure leaves the typed text in place.
    override fun onCommentSuccess() {
        finish()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    companion object {
        fun startIntent(context: Context, orderBean: OrderBean) {
            val intent = Intent(context, CommentOrderActivity::class.java)
            // The key must match the "orderBean" key read in initData.
            intent.putExtra("orderBean", orderBean)
            IntentUtils.startActivity(intent)
        }
    }
}
