/*
 * Wraps a single ApiService request for goods detail data and hands the resulting Observable back
 * to the caller.
 */
package com.sysarel.appui.model

import com.sysarel.appui.app.ApiService
import com.sysarel.library.net.NetUtils
import com.sysarel.mvplib.MvpModel
import io.reactivex.Observable

class GoodDetailModel : MvpModel {
    fun getGoodDetailData(map: Map<String, String>): Observable<*> {
        // Copies the read-only map into a new HashMap before passing it on.
        return NetUtils.createApi(ApiService::class.java).getGoodDetailData(HashMap(map))
    }
}
