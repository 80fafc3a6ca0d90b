package com.sysarel.appui.presenter

import com.sysarel.appui.mvpview.ConnectServiceView
import com.sysarel.mvplib.MvpPresenter

/**
 * 联系客服页的 Presenter：页面只显示本地列表和热线，不发请求，只负责绑定视图
 */
class ConnectServicePresenter : MvpPresenter<ConnectServiceView> {

    var view: ConnectServiceView? = null
        private set

    override fun attachView(view: ConnectServiceView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }
}
