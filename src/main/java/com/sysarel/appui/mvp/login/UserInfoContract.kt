/*
 * Pairs the view callback that receives the user's profile with the presenter request that loads
 * it.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseView
import com.sysarel.appui.network.entity.UserBean

class UserInfoContract {
    interface IView : BaseView {
        fun onUserInfoSuccess(info: UserBean)
    }

    interface Presenter {
        fun getUserInfo()
    }

}
