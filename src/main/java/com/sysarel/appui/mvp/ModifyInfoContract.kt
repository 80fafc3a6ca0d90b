/*
 * View callback reporting that the head change succeeded, along with the caller's tag.
 */
package com.sysarel.appui.mvp

class ModifyInfoContract {

    interface IView : BaseView {
        fun onModifyHeadSuccess(tag: String)
    }
}
