/*
 * Requests one page of 30 money records using the cached token, then passes the list and next-page
 * flag to the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class MoneyRecordPresenter(
    private val view : MoneyRecordContract.IView
) : MoneyRecordContract.Presenter {
    override fun getMoneyRecords(moneyType: Int, pageNo: Int) {
        http(
            Client.create().selectProfit(PreferenceCache.getToken(), moneyType, pageNo, 30),
            view
        ){
            onSuccess {
                // Missing data yields an empty list and no next page.
                view.onMoneyRecordSuccess(it.data?.list ?: arrayListOf(), it.data?.hasNextPage ?: false)
            }
        }
    }
}
