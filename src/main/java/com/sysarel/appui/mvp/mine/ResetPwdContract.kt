/*
 * Callbacks a view implements to learn that a password reset succeeded.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class ResetPwdContract {
    interface IView : BaseView{
        fun onLoginPwdSuccess()
        fun onSafePwdSuccess()
    }

}
