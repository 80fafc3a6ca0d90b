/*
 * Sends the holder name and bank details, with the cached token, to the card update endpoint. On
 * success it shows the server message and then notifies the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class PayStylePresenter(private val view: PayStyleContract.IView) : PayStyleContract.Presenter {
    override fun setPayStyle(
        name: String,
        bankName: String,
        bankAddress: String,
        bankId: String
    ) {
        val apiService =  Client.create()
        val token: String = PreferenceCache.getToken()
        apiService.modifyCard(
            token,
            name, bankName, bankAddress, bankId
        ).http(view
        ){
            onSuccess {
                // The server message is shown before the view is told of success.
                toast(it.msg)
                view.onPayStyleSuccess()
            }
        }
    }
}
