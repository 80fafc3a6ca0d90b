/*
 * Declares the collect view callback, which takes an Int, and the presenter call addCollection by
 * id.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.mvp.BaseView

class GoodCollectContract {
    interface IView: BaseView{
        fun onCollectSuccess(data : Int)
    }
    interface Presenter{
        fun addCollection(id:String)
    }
}
