/*
 * Extends MvpLceView typed on ClassifyListBean and adds a separate callback taking that same bean
 * type.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.ClassifyListBean
import com.sysarel.mvplib.lce.MvpLceView

interface GoodTypeView : MvpLceView<ClassifyListBean> {

    fun onClassifyBeanData(result: ClassifyListBean)
}
