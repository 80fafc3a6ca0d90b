/*
 * Lets the user pick any of three payment options and enter two ratio values, then submits them
 * through MineViewModel. The selects array is the shared state: taps on the three icons toggle its
 * slots, the loaded collection info sets slots, and refreshView redraws the icons from it.
 * initData registers both LiveData observers before calling getCollectionInfo, so loaded values
 * reach the form, and a successful save shows the returned message and closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.graphics.Bitmap
import android.os.Bundle

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_collection_style.*

/**
 * 设置收款方式
 */
class SetCollectionStyleActivity : BaseVMActivity<MineViewModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_collection_style

    // Slot i is 0 when unselected and i + 1 when selected, so the nonzero entries are exactly the
    // type codes sent on save.
    var selects = arrayOf(0, 0, 0)

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
    }

    var bitmap: Bitmap? = null

    override fun initData() {
        // Joins the nonzero slots with commas: selects [1, 0, 3] builds ",1,3", and dropping the
        // leading comma gives "1,3"; with none selected, types stays empty and is still sent.
        btn_ok.click {
            var types = ""
            (0 until selects.size).forEach { i ->
                if (selects[i] != 0) {
                    types += "," + selects[i]
                }
            }
            if (types.startsWith(",")) {
                types = types.substring(1)
            }
            val radio = et_collection_radio.text.toString()
            val type = et_ratio.text.toString()
            // Both inputs must be non-empty, and each failure shows its own toast and stops
            // without a request.
            if (isEmpty(radio)) {
                toast("请输入收款比例")
                return@click
            }
            if (isEmpty(type)) {
                toast("请输入到账比例")
                return@click
            }
            viewModel.saveCollectionStyle(types, radio, type)
        }

        // 3种收款方式
        iv_pay1.click {
            if (selects[0] == 0) {
                selects[0] = 1
            } else {
                selects[0] = 0
            }
            refreshView()
        }
        iv_pay2.click {
            if (selects[1] == 0) {
                selects[1] = 2
            } else {
                selects[1] = 0
            }
            refreshView()
        }
        iv_pay3.click {
            if (selects[2] == 0) {
                selects[2] = 3
            } else {
                selects[2] = 0
            }
            refreshView()
        }

        viewModel.collectionInfoData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            et_collection_radio.setText(it.collectionRatio)
            et_ratio.setText(it.ratio)
            // Matching is by substring, so "1,3" sets slots 0 and 2; slots are only set here and
            // never cleared, so taps made before the data arrives stay selected.
            it.collectionType?.let { type ->
                if (type.contains("1")) {
                    selects[0] = 1
                }
                if (type.contains("2")) {
                    selects[1] = 2
                }
                if (type.contains("3")) {
                    selects[2] = 3
                }
            }
            refreshView()
        })

        // Any non-null save result counts as done: its message is shown and the activity finishes.
        viewModel.saveCollectionData.observe(this, Observer {
            if (it == null) return@Observer
            toast(it.msg)
            finish()
        })

        viewModel.getCollectionInfo()
        refreshView()
    }

    // Each icon shows R.mipmap.wxz while its slot is 0 and R.mipmap.xz otherwise.
    fun refreshView() {
        (0 until selects.size).forEach { i ->
            when (i) {
                0 -> if (selects[i] == 0) {
                    iv_pay1.setImageResource(R.mipmap.wxz)
                } else {
                    iv_pay1.setImageResource(R.mipmap.xz)
                }
                1 -> if (selects[i] == 0) {
                    iv_pay2.setImageResource(R.mipmap.wxz)
                } else {
                    iv_pay2.setImageResource(R.mipmap.xz)
                }
                2 -> if (selects[i] == 0) {
                    iv_pay3.setImageResource(R.mipmap.wxz)
                } else {
                    iv_pay3.setImageResource(R.mipmap.xz)
                }
            }
        }
    }
}
