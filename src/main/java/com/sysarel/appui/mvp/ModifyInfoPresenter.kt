/*
 * Keeps the view it is given; modifyHeanData has an empty body, so calling it does nothing.
 */
package com.sysarel.appui.mvp

class ModifyInfoPresenter constructor(
    private val view: ModifyInfoContract.IView
) {

    fun modifyHeanData(nickname: String, headImg: String, tag: String) {

    }
}
