/*
 * Submits a registration; on success it shows the server message, then notifies the view.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast

class RegistPresenter(
    val view: RegistContract.IView
) {
    fun regist(phone: String, pwd: String, payPwd: String, code: String,shareCode:String) {
        val user = Client.create()

        // Arguments are sent as phone, code, pwd, payPwd, shareCode, not in this method's
        // parameter order.
        user.regist(
            phone,
            code, pwd, payPwd, shareCode
        ).http(view) {
            onSuccess {
                toast(msg)
                view.onRegistSuccess()
            }
        }
    }
}
