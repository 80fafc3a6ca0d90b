/*
 * Calls the login endpoint and, on success, passes the returned login data to the view.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast

class LoginPresenter(val view: LoginContract.IView) : LoginContract.Presenter {

    /**
     * 密码登录
     */
    override fun login(loginAccount: String, pwd: String, authToken: String) {
        Client.create().login(
            loginAccount, pwd,
            authToken
        ).http(view) {
            onSuccess {
                // A successful response without data shows no toast and never reaches
                // onLoginSuccess.
                data?.let {
                    toast(msg)
                    view.onLoginSuccess(it)
                }
            }
        }
    }
}
