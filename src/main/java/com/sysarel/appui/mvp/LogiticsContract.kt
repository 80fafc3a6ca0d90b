/*
 * Defines the presenter requests and the view callback for loading logistics data.
 */
package com.sysarel.appui.mvp

class LogiticsContract {

    interface Presenter {

        fun getLogiticsList(id: String)

        fun getAuctionLogiticsList(id: String)
    }

    /**
     * Both presenter requests report through this single callback, and the data may be null.
     */
    interface IView : BaseView {
        fun onLogiticsSuccess(data: LogiticsBeanData?)
    }


}
