/*
 * Loads banners for a type in a main-thread coroutine and passes them to the view, or calls
 * onFailure on any exception.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BannerPresenter(private val view: BannerContact.IView) {

    private val scope = MainScope()

    fun onDestroy() {
        scope.cancel()
    }

    fun getBannerData(type:Int){
        scope.launch {
            try {
                // Null data is dropped here, so the view gets neither a success nor a failure
                // callback.
                Client.create().getBannerData(PreferenceCache.getToken(), type).data?.let { view.onBannerSuccess(it) }
            } catch (e: Exception) {
                view.onFailure()
            }
        }
    }
}
