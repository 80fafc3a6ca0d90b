/*
 * One callback delivering an untyped BaseResponse for address modification to the view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.library.net.BaseResponse
import com.sysarel.mvplib.MvpNetView

interface NewAddressView : MvpNetView {

    fun setModificationAddressData(millListData: BaseResponse<*>)
}
