/*
 * Callbacks that deliver address list, default-address and delete results, each wrapped in a
 * BaseResponse, to the implementing view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.library.net.BaseResponse
import com.sysarel.mvplib.MvpNetView

interface AddressListView : MvpNetView {

    fun setAddressListData(millListData: BaseResponse<MutableList<AddressBean>>)

    fun setDefaultAddressData(baseResponse: BaseResponse<*>)

    fun setDeleteMyAddress(baseResponse: BaseResponse<*>)


}
