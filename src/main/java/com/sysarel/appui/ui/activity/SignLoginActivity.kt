/*
 * Lets the user sign in with a typed key through SignLoginPresenter, which calls back into this
 * IView. A non-blank key goes to signLogin. On success the token is saved and the screen returns
 * RESULT_OK with a loginsuccess extra. showLoading and hideLoading drive one lazily built loader
 * dialog.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.contract.SignLoginContract
import com.sysarel.appui.contract.SignLoginPresenter
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class SignLoginActivity : BaseActivity(), SignLoginContract.IView {
    private val presenter: SignLoginPresenter by lazy { SignLoginPresenter(this) }
    override fun getLayoutResId() = R.layout.activity_login_sign

    override fun initData() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.tv_login).click {
            val key = findViewById<EditText>(R.id.et_sign).text.toString()
            // isBlank rejects empty and whitespace-only input, but the key is sent untrimmed.
            if (key.isBlank()) {
                toast("请输入秘钥")
                return@click
            }
            presenter.signLogin(key)
        }

    }

    /**
     * A failure leaves the screen open with no feedback here.
     */
    override fun onFailure() {}

    override fun onSignLoginSuccess(token: String) {
        // The token is stored before finish, so a caller reacting to RESULT_OK can already read
        // it.
        PreferenceCache.putToken(token)
        val intent = Intent()
        intent.putExtra("loginsuccess", "loginsuccess")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Built on first use, so a hideLoading before any showLoading creates the dialog only to
     * dismiss it.
     */
    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this)
    }

    override fun showLoading() {
           LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }
}
