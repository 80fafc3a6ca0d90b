package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.appui.network.entity.UploadImageBean
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.OnCompressListener

//上传图片时 压缩图片的回调
class UploadPicCompressListener(private val model: CommonViewModel, private val tag: String, private val file: File) : OnCompressListener {

    override fun onStart() {
        // 压缩开始前调用，可以在方法内启动 loading UI
    }

    override fun onSuccess(newFile: File) {
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), newFile)
        // The server reads the image from the "file" form field.
        val part = MultipartBody.Part.createFormData("file", newFile.name, requestBody)
        model.launch({
            Client.create().uploadPicVM(part)
        }, { value ->
            value.data?.let {
                // Nothing is posted when data is null. The tag is copied into the result so
                // observers can tell which picture it belongs to.
                model.uploadImgResult.value = UploadImageBean("", it as String, tag)
            }
        })
    }

    override fun onError(e: Throwable) {
        // 当压缩过程出现问题时调用
        e.printStackTrace()
        // If compression fails, the original uncompressed file is uploaded instead, so the picture
        // still goes out.
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        model.launch({
            Client.create().uploadPicVM(part)
        }, { value ->
            value.data?.let {
                model.uploadImgResult.value = UploadImageBean("", it as String, tag)
            }
        })
    }
}
