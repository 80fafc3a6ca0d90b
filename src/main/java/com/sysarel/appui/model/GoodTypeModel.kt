/*
 * Fetches goods-type data through ApiService's search-goods request, passing the caller's HashMap
 * itself rather than a copy.
 */
package com.sysarel.appui.model

import com.sysarel.appui.app.ApiService
import com.sysarel.library.net.NetUtils
import com.sysarel.mvplib.MvpModel
import io.reactivex.Observable

class GoodTypeModel : MvpModel {
    fun getGoodsTypeData(map: HashMap<String, String>): Observable<*> {
        return NetUtils.createApi(ApiService::class.java).getSearchGoods(map)
    }
}
