/*
 * Reacts to image compression by uploading the picture as a multipart part named file and handing
 * the request to viewModel.launch with a callback for the reply. On success the compressed file is
 * sent; on error the stack trace is printed and the original file is sent instead. The callback
 * depends on tag: without one, the success or error handler sets uploadResultData; with one,
 * result swaps in a callback that posts to uploadImgResult.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.UploadImageBean

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.OnCompressListener

class UploadPicCompressListener(val viewModel: CommonViewModel, private val file: File) : OnCompressListener {

    /**
     * With a tag the result goes to uploadImgResult as an UploadImageBean carrying that tag, so
     * observers can tell which picture it belongs to; nothing is posted when data is null.
     */
    private var tag: String? = null

    constructor(model: CommonViewModel, tag: String, file: File) : this(model, file) {
        this.tag = tag
    }

    /**
     * Returns handler unchanged when tag is null; otherwise handler is dropped, and data, cast to
     * String, becomes the bean's second field.
     */
    private fun result(handler: (BaseBean<Any>) -> Unit): (BaseBean<Any>) -> Unit {
        val t = tag ?: return handler
        return { value ->
            value.data?.let {
                viewModel.uploadImgResult.value = UploadImageBean("", it as String, t)
            }
        }
    }

    override fun onSuccess(newFile: File) {
        // 构建body
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), newFile)
        val part = MultipartBody.Part.createFormData("file", newFile.name, requestBody)
        viewModel.launch(
            {
                Client.create().uploadPicVM(part)
            },
            result(UploadPicSuccessHandler(this))
        )
    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // 构建body
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        viewModel.launch(
            {
                Client.create().uploadPicVM(part)
            },
            result(UploadPicErrorHandler(this))
        )
    }
}
