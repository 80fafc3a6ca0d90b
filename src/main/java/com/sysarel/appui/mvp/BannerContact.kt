/*
 * Declares the callback a view implements to receive loaded banner lists.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.network.entity.BannerBean

class BannerContact {

    interface IView : BaseView {
        fun onBannerSuccess(banners: List<BannerBean>)
    }
}
