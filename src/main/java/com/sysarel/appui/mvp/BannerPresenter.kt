package com.sysarel.appui.mvp

class BannerPresenter(private val view: BannerContact.IView) {

    fun getBannerData(type:Int){
    }
}
