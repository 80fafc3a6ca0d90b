/*
 * Declares the single callback a registration screen receives once registration succeeds.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseView

class RegistContract {
    interface IView : BaseView {
        fun onRegistSuccess()
    }


}
