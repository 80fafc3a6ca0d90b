/*
 * One callback delivering an upload-pic result, typed as GoodListBean, to the view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.mvplib.MvpNetView

interface PersonalDataView : MvpNetView {
    fun onUploadPicResult(result: GoodListBean)
}
