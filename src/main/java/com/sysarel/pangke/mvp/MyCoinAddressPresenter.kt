/*
 * Fetches one coin's address data using the stored token and passes it to the view. The view is
 * also handed to the http call.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class MyCoinAddressPresenter constructor(val view: MyCoinAddressContact.IView) {


    fun getCoinAddressData(coin: String) {
        val service = Client.create()
        val token = PreferenceCache.getToken()
        service.getCoinAddressData(token, coin).http(view) {
            onSuccess {
                // Only a non-null data payload reaches the view. A success with null data is
                // silently dropped.
                it.data?.let { it1 ->
                    view.onCoinAddressSuccess(it1)
                }
            }
        }
    }
}
