/*
 * Lets the user change their nickname: the field is prefilled from the "nickname" extra, the entry
 * is checked when tv_modify is tapped, and the token plus the new name go to
 * MineViewModel.modifyUserInfo. initData observes modifyUserInfoResult, shows its message and
 * closes the screen, so the request and its result meet only through that LiveData.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import com.sysarel.mvplib.widget.CTitleBar
import kotlinx.android.synthetic.main.activity_modify_nickname.*
import java.util.regex.Pattern

class ModifyNicknameActivity : BaseVMActivity<MineViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_modify_nickname
    }

    companion object {

        /**
         * The name travels under the "nickname" key, which initMyView reads back into et_content.
         */
        fun startIntent(context: Activity, nickname: String) {
            val intent = Intent(context, ModifyNicknameActivity::class.java)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    private fun initMyView() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            when (action) {
                // left button of the title bar
                2 -> {
                    onBackPressed()

                }
            }
        }

        // This is null when the screen is opened without that extra, and the field then keeps its
        // layout text.
        val nickname = intent.getStringExtra("nickname")
        if (nickname != null) {
            et_content.setText(nickname)
        }
        tv_modify.click {

            val newNickname = et_content.text.toString();
            // Empty text stops here, before the pattern check, so no request goes out.
            if (TextUtils.isEmpty(newNickname)) {
                ToastUtils.showShort("请输入昵称")
                return@click
            }
            // Pattern.matches needs the whole text to match, hence the leading and trailing .*;
            // any one listed character rejects the name, e.g. "Tom!" is refused while "Tom_1"
            // passes.
            var pattern = Pattern.matches(".*[<>?*&^%\$#@!~`].*", newNickname)
            if (pattern!!) {
                toast("请不要输入特殊符号")
                return@click
            }
            val map = HashMap<String, String>()
            val token = PreferenceCache.getToken()
            map["token"] = token
            map["customerName"] = newNickname
            viewModel.modifyUserInfo(map)
        }
    }


    override fun initData() {
        viewModel.modifyUserInfoResult.observe(this, Observer { infoBean ->
            toast(infoBean.msg)
            // Runs after each emitted result and checks nothing but its msg.
            finish()
        })
    }
}
