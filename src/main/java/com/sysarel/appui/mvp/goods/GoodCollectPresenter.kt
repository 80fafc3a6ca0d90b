/*
 * Sends an add-collection request for an id with the cached token, reports the Int data to the
 * view and toasts the server message.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class GoodCollectPresenter(val view : GoodCollectContract.IView) : GoodCollectContract.Presenter{
    override fun addCollection(id: String) {
        http(
            Client.create<ApiService>()
                .addCollection(PreferenceCache.getToken(), id), view
        ) {
            // result is nullable here, so a null result or null data reaches the view as 0. The
            // view is told before the message is toasted.
            onSuccess(onSuccess = { result ->
               view.onCollectSuccess(result?.data?: 0)
                toast(result?.msg)
            })
        }
    }

}
