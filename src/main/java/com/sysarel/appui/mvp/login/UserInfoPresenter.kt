/*
 * Loads the current user's profile with the cached token and passes it to the view.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class UserInfoPresenter(val view: UserInfoContract.IView) : UserInfoContract.Presenter {
    override fun getUserInfo() {
        http(Client.create().getUserInfo(PreferenceCache.getToken()), view) {
            onSuccess{
                // A response with null data is dropped without calling the view.
                view.onUserInfoSuccess(it.data?:return@onSuccess)
            }
        }


    }
}
