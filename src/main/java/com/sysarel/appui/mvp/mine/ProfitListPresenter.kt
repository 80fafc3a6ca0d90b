/*
 * Fetches one page of profit records with the stored token and passes the records to the view on
 * success.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class ProfitListPresenter(private val view: ProfitListContract.IView) {

     fun getAssetRecordsList(
        id: String,
        profitType: String,
        dataName: String,
        pageNo: Int
    ){
        val httpCall = Client.create()
                .getProfitList(PreferenceCache.getToken(), id, profitType, dataName, pageNo, 30)
        http(httpCall, view) {
            onSuccess {
                // If data or records is missing, the view gets an empty list instead of null.
                val list = it.data?.records ?: arrayListOf<ProfitListBean>()
                view.onProfitListSuccess(list)
            }
        }
    }
}
