/*
 * Callback through which a view receives a coin-in address once it loads.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.mvp.BaseView

class MyCoinAddressContact {
    interface IView:BaseView{
        fun onCoinAddressSuccess(address: CoinInAddressBean)
    }
}
