/*
 * Declares empty presenter and view interfaces; the view extends MvpView, the presenter nothing.
 */
package com.sysarel.appui.contract

import com.sysarel.mvplib.MvpView

class WxLoginContract {
    interface Presenter
    interface IView : MvpView
}
