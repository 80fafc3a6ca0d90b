package com.sysarel.appui.mvp

import com.sysarel.appui.network.entity.BannerBean

class BannerContact {

    interface IView : BaseView {
        /**
         * The list may be null, and implementations must handle that case.
         */
        fun onBannerSuccess(banners: List<BannerBean>?)
    }
}
