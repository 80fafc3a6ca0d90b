/*
 * Checks the user's shop application status with the cached token and forwards the checked flag to
 * the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class CheckShopApplyShopPresenter(val view: CheckShopApplyShopContract.IView) :
    CheckShopApplyShopContract.Presenter {
    override fun checkApplyStatus() {
        http(Client.create().checkApplyStatus(PreferenceCache.getToken()), view) {
            onSuccess {
                // If data is null, the chain yields null and the callback is skipped.
                view.onApplyStatusSuccess(it.data?.checked ?: return@onSuccess)
            }
        }
    }
}
