/*
 * Fetches one shop's details with the cached token and forwards the response data to the view.
 */
package com.sysarel.appui.mvp.goods

import android.util.Log
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class  ShopDetailPresenter(
    private val view : ShopDetailContract.IView
) :ShopDetailContract.Presenter{
    override fun getShopDetailData(id : String) {
        Log.e("IDDDDDD",id)
        val service = Client.create()

        val token = PreferenceCache.getToken()
        // The view is also passed to http, and only an onSuccess handler is set here; the data
        // forwarded may be null.
        service.getShopDetailData(token,id).http(view) {
            onSuccess {
                view.onShopDetailSuccess(it.data)
            }
        }
    }
}
