/*
 * Reads the stored token, requests the user's coin list with it, and passes the resulting list to
 * the view on success.
 */
package com.sysarel.appui.contract

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class SelectMyCoinListPresenter(val view: SelectMyCoinListContract.IView) {
    fun getMyCoinList() {
        Client.create().run {
            val token = PreferenceCache.getToken()
            this.getMyCoinList(token).http(view) {
                onSuccess {
                    // A null data field is delivered as an empty list, so the view never receives
                    // null.
                    view.onMyCoinListSuccess(it.data ?: arrayListOf())
                }
            }
        }
    }
}
