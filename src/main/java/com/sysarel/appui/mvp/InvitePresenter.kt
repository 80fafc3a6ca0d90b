/*
 * Requests the share URL with the cached token and passes the response data to the view as a
 * String.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class InvitePresenter(private val view: InviteContact.IView) : InviteContact.Presenter {

    override fun getInviteData() {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        service.getShareUrl(token).http(view) {
            onSuccess {
                // Null data skips the callback, so the view gets nothing in that case.
                it.data?.let { it1 -> view.onInviteSuccess(it1 as String) }
            }
        }
    }
}
