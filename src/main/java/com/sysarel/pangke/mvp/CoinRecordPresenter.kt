/*
 * Loads withdrawal records page by page, 30 per request, and gives them to a CoinRecordContract
 * view as a mutable list.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class CoinRecordPresenter(private val view: CoinRecordContract.IView){

    fun chargeRecord(type: Int,pageNo: Int){


    }

    fun cashRecord(pageNo:Int){
        val service = Client.create()
        view.apply {
            service.cashRecord(
                token = PreferenceCache.getToken(),
                pageNum = pageNo,
                pageSize = 30
            ).http(view){
                onSuccess {
                    if (it.data != null) {
                        // If records is null, the view gets an empty list; if data itself is null,
                        // the view gets no callback at all.
                        view.onCoinOutSuccess((it.data!!.records ?: listOf()).toMutableList())
                    }
                }
            }
        }
    }

}
