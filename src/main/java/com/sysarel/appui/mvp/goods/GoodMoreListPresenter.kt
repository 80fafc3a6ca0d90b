/*
 * Loads 30-item goods pages from one of two Client endpoints, both keyed by the stored token, and
 * delivers each page through the same onGoodMoreListSuccess callback, so the view cannot tell
 * which call produced it.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class GoodMoreListPresenter(private val view: GoodMoreListContract.IView) {
    fun getGoodsData(classifyId: String?, page: Int) {
        val hashMap = HashMap<String, String>()
        hashMap["token"] = PreferenceCache.getToken()
        // A null classifyId is still sent, as an empty partitionId, rather than left out.
        hashMap["partitionId"] = classifyId ?: ""
        hashMap["page"] = page.toString()
        hashMap["limit"] = "30"
        http(
            Client.create().getGoodMoreList(hashMap),
            view
        ) {
            onSuccess {
                // A null data field becomes an empty list, so the view gets a non-null list.
                view.onGoodMoreListSuccess(it.data ?: ArrayList())
            }
        }
    }

    fun getMyGoodsList(page: Int) {
        val hashMap = HashMap<String, String>()
        hashMap["token"] = PreferenceCache.getToken()
        hashMap["page"] = page.toString()
        hashMap["limit"] = "30"
        http(
            Client.create().getMyGoodsList(hashMap),
            view
        ) {
            onSuccess {
                view.onGoodMoreListSuccess(it.data ?: ArrayList())
            }
        }
    }
}
