/*
 * Declares the callback through which a view receives the token from sign-in login.
 */
package com.sysarel.appui.contract

import com.sysarel.appui.mvp.BaseView

class SignLoginContract {
    interface IView : BaseView {
        fun onSignLoginSuccess(token: String)

    }
}
