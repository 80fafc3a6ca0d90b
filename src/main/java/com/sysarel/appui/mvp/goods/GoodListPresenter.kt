/*
 * Sends a paged goods query, built from the stored token and the given filters, to getGoodMoreList
 * and passes the result to the view.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class GoodListPresenter(private val view: GoodListContract.IView) : GoodListContract.Presenter {

    override fun getGoodsData(pageNo: Int, classifyId: String?, productName: String?, partitionId: String?) {
        val hashMap = HashMap<String, String>()
        hashMap["token"] = PreferenceCache.getToken()
        hashMap["page"] = pageNo.toString()
        hashMap["limit"] = 30.toString()
        hashMap["goodsName"] = productName ?: ""
        partitionId?.let {
            hashMap["partitionId"] = it
        }
        Client.create().getGoodMoreList(hashMap).http(view) {
            onSuccess {
                // True only for a full page of 30: 30 items gives true and 29 gives false; a null
                // list counts as 0.
                view.onGoodListSuccess(it.data ?: ArrayList(), (it.data?.size ?: 0) >= 30)
            }
        }
    }
}
