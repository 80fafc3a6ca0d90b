/*
 * Pairs a view callback that takes the uploaded picture's URL with an upload request.
 */
package com.sysarel.appui.mvp

class UploadPicContract {

    interface IView : BaseView {
        fun onUploadPicSuccess(url: String)
    }

    interface Presenter {
        fun uploadPic(path: String)
    }
}
