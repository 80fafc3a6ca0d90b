/*
 * Pairs the invite-data request with the view that gets its String result.
 */
package com.sysarel.appui.mvp

class InviteContact {

    interface Presenter {

        fun getInviteData()
    }

    interface IView : BaseView {
        fun onInviteSuccess(data: String)
    }
}
