/*
 * Declares only a view callback that receives the whole config response, with no presenter
 * interface.
 */
package com.sysarel.appui.mvp

class ConfigContract {
    interface IView : BaseView {
        fun onConfigSuccess(data: BaseBean<Any>)
    }

}
