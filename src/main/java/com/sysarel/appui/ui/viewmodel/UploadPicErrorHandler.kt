/*
 * Stores an upload reply in uploadResultData of the listener's view model, replacing its value.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.mvp.BaseBean

class UploadPicErrorHandler(private val listener: UploadPicCompressListener) : (BaseBean<Any>) -> Unit {
    override fun invoke(result: BaseBean<Any>) {
        listener.viewModel.uploadResultData.value = result
    }
}
