package com.sysarel.pangke.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class CoinOutPresenter(private val view: CoinOutContact.IView) {

    /**
     * Every argument goes to the server unchanged; no check or trimming happens here.
     */
    fun coinOut(coinName: String, address: String, num: String, tag: String, code: String,pwd: String) {
         val service = Client.create()
        view.apply {
            http(service.coinOut(
                token = PreferenceCache.getToken() ,
                coinId = coinName,
                cashDestination = address,
                amount = num,
                cashTag = tag,
                verificationCode = code,
                createUserPwd = pwd,
            ),view){
                onSuccess {
                    // The server's message is toasted before the view is notified.
                    it.msg.toast()
                    view.onCoinOutSuccess()
                }
            }
        }
    }

    fun getCoinByBean(id: String){
        val service = Client.create()
        view.apply {
            http(service.getCoinById(
                token = PreferenceCache.getToken() ,
                cashId = id
            ),view){
                onSuccess {
                    // A success response without data is dropped silently; the view gets no
                    // callback.
                    if (it.data != null) {
                        view.onGetCoinByIdSuccess(it.data!!)
                    }
                }
            }
        }
    }
}
