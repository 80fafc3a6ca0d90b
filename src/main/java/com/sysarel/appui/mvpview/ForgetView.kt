/*
 * One callback passing a BaseBean result of any payload type to the view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.mvp.BaseBean
import com.sysarel.mvplib.MvpNetView

interface ForgetView : MvpNetView {
    fun onForgetData(result: BaseBean<*>)
}
