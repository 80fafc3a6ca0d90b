/*
 * Lets the user pick a node level from a server-loaded list and apply for it after entering a
 * payment password. initView wires up the selector and the apply button and starts three
 * view-model requests, and initData observes the matching LiveData to fill the node list, the
 * interest amount, the rule text and the apply result. The fields nodes and curIndex are shared by
 * the list observer, the selection dialog and the apply button, so curIndex has to point into
 * nodes before the apply button reads it.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.NodeBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.mvplib.widget.CTitleBar

class ApplyNodeActivity : BaseVMActivity<MineViewModel>() {

    /**
     * Only the nodeListData observer fills this list, and both click handlers treat an empty list
     * as not yet loaded and request it again.
     */
    var nodes: MutableList<NodeBean> = mutableListOf()
    /**
     * Position in nodes of the level on screen, which the apply button sends to applyNode; the
     * selection dialog sets it and it goes back to 0 whenever a list arrives.
     */
    var curIndex = 0


    override fun getLayoutResId(): Int = R.layout.activity_apply_node

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            // 2: left button
            if (action == 2) {
                onBackPressed()
            }
        }
        findViewById<LinearLayout>(R.id.ll_select).click {
            // With no list yet, request it and return instead of opening an empty dialog; the
            // observer fills the labels once data arrives.
            if (nodes.size == 0) {
                viewModel.selectNodeList()
                curIndex = 0
                return@click
            }
            TextDialog.Builder(this)
                .setList(nodes)
                .setListener(object : TextDialog.OnListener {
                    // Each dialog row shows the nodeLevelName of the node at the same position in
                    // nodes.
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.setText(nodes[position].nodeLevelName)
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        // Store the choice so the apply button submits this node; for example,
                        // picking the third row sets curIndex to 2 and refreshes the name and the
                        // getDouble_2-formatted amount.
                        curIndex = position
                        findViewById<TextView>(R.id.tv_name).setText(nodes[position].nodeLevelName)
                        findViewById<TextView>(R.id.tv_num).setText(getDouble_2(nodes[position].salfFinancSale) + " GDA")
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .show()
        }

        findViewById<TextView>(R.id.tv_apply).click {
            // With no nodes loaded there is nothing to apply for. Request the list again instead.
            if (nodes.size == 0) {
                viewModel.selectNodeList()
                return@click
            }
            // PayFragment collects the password, and the application is sent only after input
            // finishes, using the nodeLevelId of the node at curIndex.
            val dialog = PayFragment()
            val bundle = Bundle()
            dialog.arguments = bundle
            dialog.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                override fun onInputFinish(psd: String?) {
                    dialog.dismiss()
                    viewModel.applyNode(nodes[curIndex].nodeLevelId, psd!!)
                }

            })
            dialog.show(supportFragmentManager, "Pay")
        }


        // Initial loads, whose results come back through the LiveData observed in initData.
        viewModel.selectNodeList()
        viewModel.selectRule("4")
        viewModel.selectInterestMoney()
    }

    override fun initData() {
        viewModel.nodeListData.observe(this) {
            it?.let {
                // Add the received nodes, then reset the selection to the first one and show its
                // name and amount.
                nodes.addAll(it)
                if (nodes.size > 0) {
                    curIndex = 0
                    findViewById<TextView>(R.id.tv_name).setText(nodes[0].nodeLevelName)
                    findViewById<TextView>(R.id.tv_num).setText(getDouble_2(nodes[0].salfFinancSale) + " GDA")
                }
            }
        }
        viewModel.interestMoneyData.observe(this) {
            it?.let {
                it.data?.let {
                    // The cast only succeeds if data holds a Double.
                    findViewById<TextView>(R.id.tv_money).setText(getDouble_2(it as Double))
                }
            }
        }
        viewModel.ruleData.observe(this) {
            it?.let {
                it.ruleContext?.let {
                    // 为了显示html特效
                    val text = findViewById<TextView>(R.id.tv_content)
                    text.setText(Html.fromHtml(it))
                }
            }
        }
        viewModel.applyNodeData.observe(this) {
            it?.let {
                // Show the server message from the apply result and close this screen.
                toast(it.msg)
                finish()
            }
        }
    }
}
