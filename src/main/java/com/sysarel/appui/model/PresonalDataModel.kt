/*
 * Uploads a picture through ApiService as one multipart form part, which the caller must build,
 * and returns the request Observable.
 */
package com.sysarel.appui.model

import com.sysarel.appui.app.ApiService
import com.sysarel.library.net.NetUtils
import com.sysarel.mvplib.MvpModel
import io.reactivex.Observable
import okhttp3.MultipartBody

class PresonalDataModel : MvpModel {

    fun uploadPic(multipartFile: MultipartBody.Part):Observable<*>{
        return NetUtils.createApi(ApiService::class.java).uploadPic(multipartFile)
    }

}
