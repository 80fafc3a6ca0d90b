/*
 * Shows a help screen with four lists of help entries, a contact email and links to online chat
 * and feedback, all fed by MineViewModel. initView wires the title bar, pull-to-refresh and the
 * three contact actions. initData registers observers on the view model's config and help-list
 * data before requesting both, so later answers land in observers that already exist. Each
 * help-list emission rebuilds the adapters for all four RecyclerViews, and a pull-to-refresh only
 * re-requests that list. The email field is shared between the config observer and the email
 * dialog.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.adapter.HelpAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.EmailDialog
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class HelperCenterActivity : BaseVMActivity<MineViewModel>(), OnRefreshListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_helper_center;
    }

    /**
     * Stays empty until the config observer stores a value, so an early tap on the email entry
     * shows a dialog with no message.
     */
    private var email = ""

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object :
            CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // Only action 2 is handled; any other title bar click is ignored.
                when (action) {
                    // left back button
                    2 -> {
                        onBackPressed()
                    }
                }
            }
        })

        // Refresh is on and load-more is off, so pulling down is the only gesture, and it calls
        // onRefresh below.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this);
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)

        // Opens a fixed chat address with a generic VIEW intent, so the system picks whichever app
        // handles that address.
        findViewById<TextView>(R.id.tv_online_service).click {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse("http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID")
            intent.data = contentUrl
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_email).click {
            // Reads email when tapped rather than when wired, so a config answer that arrives
            // later is still shown.
            EmailDialog.Builder(this)
                .setTitle("官方邮箱")
                .setMessage(email)
                .setConfirm("关闭")
                .setListener(object : EmailDialog.OnListener {
                    override fun onConfirm(dialog: Dialog?) {
                    }
                })
                .show()
        }
        findViewById<TextView>(R.id.tv_feedback).click {
            IntentUtils.startActivity(FeedbackActivity::class.java)
        }
    }

    override fun initData() {
        // A null value leaves the previously stored email in place; otherwise the payload's data
        // is cast straight to String.
        viewModel.configData.observe(this, { it ->
            if (it != null) {
                email = it.data as String
            }
        })
        // On each emission, from the first load or a refresh, the spinner is ended first. A fresh
        // adapter is then built for each non-null list. A null list leaves its RecyclerView as it
        // was, and a null value does nothing beyond ending the spinner.
        viewModel.helpListData.observe(this, { it ->
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }
            it?.let { it ->
                it.zhaqList?.let { list ->
                    findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
                    val hadapter = HelpAdapter(R.layout.item_help, list)
                    // A tap on a row opens that entry's noticeContext in TextWebActivity with its
                    // noticeName. The lambda captures this list, so positions always index the
                    // list this adapter was built from.
                    hadapter.setOnItemClickListener { _, _, position ->
                        TextWebActivity.intent(this, list[position].noticeContext, "问题详情", list[position].noticeName , null)
                    }
                    findViewById<RecyclerView>(R.id.recyclerView1).adapter =
                        hadapter
                    hadapter.notifyDataSetChanged()
                }
                // This block and the two after it repeat the first one for their own list and
                // view: recyclerView2, recyclerView3 and recyclerView4 in turn.
                it.fbrjList?.let { list ->
                    findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = LinearLayoutManager(this)
                    val hadapter=HelpAdapter(R.layout.item_help, list)
                    hadapter.setOnItemClickListener { _, _, position ->
                        TextWebActivity.intent(this, list[position].noticeContext, "问题详情", list[position].noticeName , null)
                    }
                    findViewById<RecyclerView>(R.id.recyclerView2).adapter =
                        hadapter
                    hadapter.notifyDataSetChanged()

                }
                it.ctxgList?.let { list ->
                    findViewById<RecyclerView>(R.id.recyclerView3).layoutManager = LinearLayoutManager(this)
                    val hadapter=HelpAdapter(R.layout.item_help, list)
                    hadapter.setOnItemClickListener { _, _, position ->
                        TextWebActivity.intent(this, list[position].noticeContext, "问题详情", list[position].noticeName , null)
                    }
                    findViewById<RecyclerView>(R.id.recyclerView3).adapter =
                        hadapter
                    hadapter.notifyDataSetChanged()
                }
                it.jyxgList?.let { list ->
                    findViewById<RecyclerView>(R.id.recyclerView4).layoutManager = LinearLayoutManager(this)
                    val hadapter=HelpAdapter(R.layout.item_help, list)
                    hadapter.setOnItemClickListener { _, _, position ->
                        TextWebActivity.intent(this, list[position].noticeContext, "问题详情", list[position].noticeName , null)
                    }
                    findViewById<RecyclerView>(R.id.recyclerView4).adapter =
                        hadapter
                    hadapter.notifyDataSetChanged()
                }
            }
        })
        // Both requests go out only after the observers exist; the APP_EMAIL key selects the value
        // the config observer stores as email.
        viewModel.getHelpList()
        viewModel.getConfig("APP_EMAIL")

    }

    /**
     * Only the help list is reloaded, and the stored email is kept. The spinner is closed by the
     * helpListData observer when the answer arrives.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        viewModel.getHelpList()
    }

}
