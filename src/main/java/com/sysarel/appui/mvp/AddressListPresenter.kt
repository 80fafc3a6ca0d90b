/*
 * Fetches addresses in one request (page 1, limit 1000) using the cached token, and passes them to
 * the list view.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class AddressListPresenter(private val view: AddressContract.IListView) {
    fun getAddressList(flag: String?) {
        val map = HashMap<String, String>()
        val token = PreferenceCache.getToken()
        map["token"] = token
        map["page"] = "1"
        map["limit"] = "1000"
        http(Client.create().getAddressList(map), view) {
            onSuccess {
                // Null data becomes an empty list, so the view never receives null.
                view.onAddressListSuccess(it.data ?: arrayListOf())
            }
        }
    }
}
