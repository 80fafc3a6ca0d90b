/*
 * Sends a sign-in request for the given id and, on success, passes the returned token to the view.
 */
package com.sysarel.appui.contract

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http

class SignLoginPresenter(private val view: SignLoginContract.IView) {
    fun signLogin(id: String) {
        Client.create().run {
            http(this.signLogin(id), view) {
                onSuccess {
                    // When the response has no data, the view gets no callback at all.
                    data?.run { view.onSignLoginSuccess(token) }
                }
            }
        }
    }
}
