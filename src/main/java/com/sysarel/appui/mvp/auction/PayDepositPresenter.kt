/*
 * Sends a deposit payment with the cached token, id, addressId and payPwd. On success it toasts
 * the server message, then toasts the data value when there is one, and then tells the view the
 * payment succeeded.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class PayDepositPresenter(private val view: PayDepositContract.IView) :
    PayDepositContract.Presenter {
    override fun payDeposit(id: String, addressId: String, payPwd: String) {
        http(
            Client.create<ApiService>()
                .payDeposit(PreferenceCache.getToken(), id, addressId, payPwd), view
        ) {
            // onPayDepositSuccess is called only inside onSuccess, after the toasts have been
            // shown.
            it.onSuccess(onSuccess = { result: BaseBean<Any?> ->
                result.msg.toast()
                if(result.data !=null) {
                    (result.data as String).toast()
                }
                view.onPayDepositSuccess()
            })
        }
    }

}
