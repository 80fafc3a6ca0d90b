/*
 * Top-level suspend wrappers around Client.create(). Several of them read the stored token from
 * PreferenceCache, and the liked-works call also reads the customer id, so callers pass only
 * pages, ids or the upload part. Each call builds a fresh client through create().
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.UploadImageBean
import com.sysarel.library.utils.PreferenceCache
import okhttp3.MultipartBody

/**
 * 带当前 token 的请求，CommonViewModel 按这些名字调用
 */
suspend fun uploadPic(part: MultipartBody.Part) = Client.create().uploadPicVM(part)

/**
 * 上传图片，返回的地址包成 UploadImageBean
 */
suspend fun uploadImage(part: MultipartBody.Part): BaseBean<UploadImageBean> {
    // Repacks the upload reply as an UploadImageBean result. code and msg are copied, and the
    // data's string form goes into the bean's second field. Null data stays null.
    val res = Client.create().uploadPicVM(part)
    return BaseBean<UploadImageBean>().apply {
        code = res.code
        msg = res.msg
        data = res.data?.let { UploadImageBean("", it.toString(), null) }
    }
}

suspend fun getSmsCode(type: Int, phone: String, authToken: String) =
    Client.create().getSMSCodeData(type.toString(), phone, authToken)

suspend fun getUserInfo() = Client.create().getUserData(PreferenceCache.getToken())

suspend fun getMydLikeWorks(pageNum: Int) =
    Client.create().getFriendLikeWorks(PreferenceCache.getToken(), PreferenceCache.getCustomerId(), pageNum, 30)

suspend fun selWorksList(pageNum: Int, pageSize: Int, type: Int) =
    Client.create().selWorksList(PreferenceCache.getToken(), pageNum, pageSize, type)

suspend fun switchFollowState(id: String) = Client.create().switchFollowState(PreferenceCache.getToken(), id)
