/*
 * Callbacks delivering a goods detail result and the outcomes of collecting and uncollecting, the
 * latter two as untyped BaseResponse.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.GoodDetailBean
import com.sysarel.library.net.BaseResponse
import com.sysarel.mvplib.MvpNetView

interface GoodDetailView : MvpNetView {

    fun onGoodsDetailData(result: GoodDetailBean)

    fun onCollctionResult(commonResult: BaseResponse<*>)

    fun onUnCollctionResult(commonResult: BaseResponse<*>)
}
