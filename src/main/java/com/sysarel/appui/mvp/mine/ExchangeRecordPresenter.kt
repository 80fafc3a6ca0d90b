/*
 * Requests one page of exchange records with the stored token and a fixed page size of 30, then
 * gives the list and the hasNextPage flag to the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class ExchangeRecordPresenter(private val view: ExchangeRecordContract.IView) :
    ExchangeRecordContract.Presenter {

    /**
     * If the response has no data, the view still gets a callback with an empty list and
     * hasNextPage false, so it does not request more pages.
     */
    override fun getExchangeRecords(type: Int, pageNo: Int) {
        Client.create<ApiService>().getExchangeRecord(PreferenceCache.getToken(), pageNo, 30)
            .http(view) {
                this.onSuccess {
                    this@ExchangeRecordPresenter.view.onExchangeRecordSuccess(
                        it.data?.list ?: arrayListOf(),
                        it.data?.hasNextPage ?: false
                    )
                }
            }
    }

}
