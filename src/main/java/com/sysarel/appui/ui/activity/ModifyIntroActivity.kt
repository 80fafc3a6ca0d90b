/*
 * Lets the user edit a text field and saves it as "customerMessage" through MineViewModel.
 * startIntent passes the current value as the "nickname" extra, and the edit box is prefilled with
 * it. The button rejects empty input, then sends the stored token and the text to modifyUserInfo.
 * initData observes modifyUserInfoResult; any result shows its message and closes the screen. The
 * title bar navigates back when its click reports action 2.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_modify_intro.*

class ModifyIntroActivity : BaseVMActivity<MineViewModel>() {
    companion object {
        /**
         * The context must be an Activity because it starts the screen itself, unlike the other
         * screens here that go through IntentUtils.
         */
        fun startIntent(context: Activity, nickname: String) {
            val intent = Intent(context, ModifyIntroActivity::class.java)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    private fun initMyView() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                action.run {
                    if (this == 2) this@ModifyIntroActivity.onBackPressed()
                }
            }

        })
        // If the extra is missing, the edit box keeps its layout default.
        intent.getStringExtra("nickname")?.let { et_content.setText(it) }

        tv_modify.click {
            val s = et_content.text.toString()
            // TextUtils.isEmpty only checks length. Input made only of spaces passes this check
            // and is sent.
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort("请输入内容")
                return@click
            }

            val map = mutableMapOf<String, String>()
            // These keys name the request fields; the token comes from PreferenceCache on every
            // click.
            map["token"] = PreferenceCache.getToken()
            map["customerMessage"] = s
            viewModel.modifyUserInfo(map)
        }
    }

    override fun initData() {
        viewModel.modifyUserInfoResult.observe(this, Observer {
            // The result is not checked for success here. Every emission shows its msg and
            // finishes the activity.
            it.run {
                toast(msg)
                finish()
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_modify_intro
    }
}
