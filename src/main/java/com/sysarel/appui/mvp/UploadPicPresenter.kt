/*
 * Wraps a local image file as a multipart "file" part, uploads it through the client, and passes
 * the returned string to the view.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadPicPresenter(private val view: UploadPicContract.IView) :
    UploadPicContract.Presenter {

    override fun uploadPic(path: String) {
        val imageFile = File(path)

        val imageRequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), imageFile)
        val image = MultipartBody.Part.createFormData("file", imageFile.name, imageRequestBody)

        Client.create().uploadPic(image).http(view) {
            onSuccess {
                // The cast throws if data is null or is not a String.
                view.onUploadPicSuccess(it.data as String)
            }
        }
    }
}
