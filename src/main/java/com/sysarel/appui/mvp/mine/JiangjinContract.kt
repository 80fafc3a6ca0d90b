/*
 * Lists the view callbacks for JiangjinPresenter: one receives the loaded JiangJinBean, the other
 * the response message from linJiang.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class JiangjinContract {

    interface IView : BaseView {

        fun onJianJinSuccess(bean: JiangJinBean)

        fun onLingJiangSuccess(msg: String)

    }
}
