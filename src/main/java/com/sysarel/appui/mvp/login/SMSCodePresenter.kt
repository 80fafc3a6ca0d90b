/*
 * Requests an SMS code for a phone number, then toasts the server message and notifies the view on
 * success.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast

class SMSCodePresenter(var view: SMSCodeContact.IView) {
    fun getSmsCode(phone: String, type: Int,authToken: String) {
        // The numeric type is sent as text, so 2 becomes "2".
        Client.create().getSMSCode(type.toString(), phone,authToken).http(view) {
            onSuccess {
                toast(it.msg)
                view.onMsmCodeSeccess()
            }
        }
    }
}
