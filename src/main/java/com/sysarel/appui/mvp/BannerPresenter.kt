package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BannerPresenter(private val view: BannerContact.IView) {

    fun getBannerData(type:Int){
        MainScope().launch {
            try {
                Client.create().getBannerData(PreferenceCache.getToken(), type).data?.let { view.onBannerSuccess(it) }
            } catch (e: Exception) {
                view.onFailure()
            }
        }
    }
}
