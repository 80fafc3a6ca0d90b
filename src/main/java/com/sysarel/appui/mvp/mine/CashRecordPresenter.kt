/*
 * Fetches one page of cash records for the cached token and hands the list to the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class CashRecordPresenter(val view: CashRecordContract.IView) {

    fun getCashRecords(pageNo: Int) {
        // The page size is fixed at 30 records per request.
        Client.create().getCashRecord(PreferenceCache.getToken(), pageNo, 30).http(view) {
            onSuccess {
                // Null data skips the callback.
                view.onCashRecordSuccess(it.data ?: return@onSuccess)
            }
        }
    }

}
