/*
 * Pairs the login view callback with a presenter that logs in by account, password and code.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseView

class LoginContract {
    interface IView : BaseView {
        fun onLoginSuccess(bean: LoginBean)
    }

    interface Presenter {
        /**
         * 密碼登錄
         */
        fun login(loginAccount: String, pwd: String, code: String)
    }
}
