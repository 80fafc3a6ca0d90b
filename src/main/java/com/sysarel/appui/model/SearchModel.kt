/*
 * Fetches a goods list through ApiService's search-goods request, copying the read-only parameter
 * map into a HashMap before sending it.
 */
package com.sysarel.appui.model

import com.sysarel.appui.app.ApiService
import com.sysarel.library.net.NetUtils
import com.sysarel.mvplib.MvpModel
import io.reactivex.Observable

class SearchModel : MvpModel {
    fun getGoodListData(map: Map<String, String>): Observable<*> {
        return NetUtils.createApi(ApiService::class.java).getSearchGoods(HashMap(map))
    }
}
