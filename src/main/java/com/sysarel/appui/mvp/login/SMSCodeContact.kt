/*
 * Declares the callback a screen receives once a verification code is sent.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseView

class SMSCodeContact {
    interface IView : BaseView {
        //验证码发送成功
        fun onMsmCodeSeccess()
    }

}
