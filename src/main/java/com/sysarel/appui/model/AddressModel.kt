/*
 * Declares an MvpModel whose address-list method takes a parameter map and returns a nullable
 * Observable of BaseResponse-wrapped AddressBean lists.
 */
package com.sysarel.appui.model

import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.library.net.BaseResponse
import com.sysarel.mvplib.MvpModel
import io.reactivex.Observable

class AddressModel : MvpModel {
    fun getAddressList(map: Map<String, String>): Observable<BaseResponse<List<AddressBean>>>? {
        return null
    }
}
