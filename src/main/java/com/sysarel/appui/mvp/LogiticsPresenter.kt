/*
 * Fetches logistics data from one of two remote endpoints and forwards any successful result to
 * the view.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class LogiticsPresenter constructor(
    internal val view: LogiticsContract.IView
) : LogiticsContract.Presenter {
    /**
     * Reads the stored token at each call, so a token changed later is used on the next request.
     */
    override fun getAuctionLogiticsList(id: String) {
        http(
            Client.create().getAuctionLogiticsList(PreferenceCache.getToken(), id),
            view
        ){
            // Uses the same callback as getLogiticsList, so the view cannot tell which endpoint
            // answered.
            onSuccess { view.onLogiticsSuccess(it.data) }
        }
    }


    override fun getLogiticsList(id: String) {
        http(
            Client.create().getLogiticsList(PreferenceCache.getToken(), id),
            view
        ){
            onSuccess { view.onLogiticsSuccess(it.data) }
        }
    }
}
