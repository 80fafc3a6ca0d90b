/*
 * Sends a coin withdrawal request and loads one coin's details for a CoinOutContact view. Each
 * call builds a new service with Client.create(), passes the cached token, and reports back only
 * through the view's success callbacks. The http wrapper receives the view as well.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class CoinOutPresenter(private val view: CoinOutContact.IView) {

    fun coinOut(coinName: String, address: String, num: String, tag: String, code: String,pwd: String) {
         val service = Client.create()
        view.apply {
            service.coinOut(
                token = PreferenceCache.getToken() ,
                coinName = coinName,
                address = address,
                num = num,
                tag = tag,
                code = code,
                pwd = pwd,
            ).http(view){
                // The server's message is shown before the view is told, so the toast always comes
                // before onCoinOutSuccess.
                onSuccess {
                    toast(it.msg)
                    view.onCoinOutSuccess()
                }
            }
        }
    }

    fun getCoinByBean(id: String){
        val service = Client.create()
        view.apply {
            service.getCoinById(
                token = PreferenceCache.getToken() ,
                id = id
            ).http(view){
                onSuccess {
                    // If a success carries null data, nothing is called on the view, so the screen
                    // gets no callback at all.
                    if (it.data != null) {
                        view.onGetCoinByIdSuccess(it.data!!)
                    }
                }
            }
        }
    }
}
