/*
 * Shows the user's real name, fetched through the shared view model, on a screen whose title bar
 * back action closes it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.mvplib.widget.CTitleBar

class AuthSuccessActivity : BaseVMActivity<MineViewModel>() {

    private var type = 0

    override fun getLayoutResId(): Int = R.layout.activity_auth_success

    override fun initData() {
        type = intent.getIntExtra("type", 0)

        // Position 2 is the title bar action that leads back.
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, position, _ ->
            if (position == 2) {
                onBackPressed()
            }
        }

        // The fetch is started before observing. A LiveData observer still gets the latest value
        // when it becomes active. Null values are skipped, so the name field then keeps its layout
        // text.
        viewModel.getUserInfo()
        viewModel.userInfoData.observe(this, Observer {
            it?.let {
                val name = it.trueName
                findViewById<TextView>(R.id.et_name).text = name
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    companion object {

        fun startIntent(context: Context, type: Int) {
            val intent = Intent(context, AuthSuccessActivity::class.java)
            context.startActivity(intent)
        }

    }
}
