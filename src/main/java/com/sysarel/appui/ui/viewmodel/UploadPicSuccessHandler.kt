/*
 * Sets uploadResultData on the listener's view model to the upload reply it receives.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.mvp.BaseBean

class UploadPicSuccessHandler(private val listener: UploadPicCompressListener) : (BaseBean<Any>) -> Unit {
    override fun invoke(result: BaseBean<Any>) {
        listener.viewModel.uploadResultData.value = result
    }
}
