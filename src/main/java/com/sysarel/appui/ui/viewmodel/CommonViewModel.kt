/*
 * Holds the LiveData fields that screens observe for shared configuration, notice, profile, video,
 * upload, account and invite data, and fills each one from a matching top-level request function
 * in this package. Each public method passes a request lambda to BaseViewModel.launch. Its success
 * callback writes either the whole response envelope or only its data into one field. The methods
 * return nothing, so callers read results only by observing those fields. Image uploads are
 * compressed with Luban first, and the network request starts from the compression callback. Some
 * fields are written by more than one method.
 */
package com.sysarel.appui.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.netease.nim.zhenyu.NimApplication
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.kotlinutil.compressPath
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.InfoBean
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.BaseListBean
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.appui.ui.viewmodel.addFriend as addFriendRequest
import com.sysarel.appui.ui.viewmodel.getAccountBean as getAccountBeanRequest
import com.sysarel.appui.ui.viewmodel.getCoinInfo as getCoinInfoRequest
import com.sysarel.appui.ui.viewmodel.getConfig as getConfigRequest
import com.sysarel.appui.ui.viewmodel.getFriendAccIdInfo as getFriendAccIdInfoRequest
import com.sysarel.appui.ui.viewmodel.getFriendInfo as getFriendInfoRequest
import com.sysarel.appui.ui.viewmodel.getFriendLikeWorks as getFriendLikeWorksRequest
import com.sysarel.appui.ui.viewmodel.getFriendWorks as getFriendWorksRequest
import com.sysarel.appui.ui.viewmodel.getGoodDetail as getGoodDetailRequest
import com.sysarel.appui.ui.viewmodel.getInfoList as getInfoListRequest
import com.sysarel.appui.ui.viewmodel.getInviteParentCode as getInviteParentCodeRequest
import com.sysarel.appui.ui.viewmodel.getInviteParentPhone as getInviteParentPhoneRequest
import com.sysarel.appui.ui.viewmodel.getInviteUrl as getInviteUrlRequest
import com.sysarel.appui.ui.viewmodel.getMydLikeWorks as getMydLikeWorksRequest
import com.sysarel.appui.ui.viewmodel.getMydWorks as getMydWorksRequest
import com.sysarel.appui.ui.viewmodel.getNoticeData as getNoticeDataRequest
import com.sysarel.appui.ui.viewmodel.getPayOrderUrl as getPayOrderUrlRequest
import com.sysarel.appui.ui.viewmodel.getSmsCode as getSmsCodeRequest
import com.sysarel.appui.ui.viewmodel.getUserInfo as getUserInfoRequest
import com.sysarel.appui.ui.viewmodel.selWorksList as selWorksListRequest
import com.sysarel.appui.ui.viewmodel.switchFollowState as switchFollowStateRequest
import com.sysarel.appui.ui.viewmodel.uploadImage as uploadImageRequest
import com.sysarel.appui.ui.viewmodel.uploadPic as uploadPicRequest
import com.sysarel.appui.network.entity.CoinAssetBean
import com.sysarel.appui.network.entity.ConfigBean
import com.sysarel.appui.network.entity.ShootVideoBean
import com.sysarel.appui.network.entity.UploadImageBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.library.utils.PreferenceCache
import java.io.File
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @describe 基础viewmodel（公告等公共信息）
 */
open class CommonViewModel : BaseViewModel() {
    /**
     * 系统配置 id
     */
    val configData = MutableLiveData<BaseBean<Any>>()
    /**
     * 系统配置
     */
    val configTagData = MutableLiveData<ConfigBean>()
    /**
     * 系统公告
     */
    val noticesData = MutableLiveData<List<NoticeBean>>()
    /**
     * Receives the raw envelope from the untagged uploadPic overloads; the tagged overloads report
     * through uploadImgResult instead.
     */
    val uploadResultData = MutableLiveData<BaseBean<Any>>()

    /**
     * 上传图片
     */
    val uploadImgResult = MutableLiveData<UploadImageBean>()

    /**
     * 获取短信验证码
     */
    val getSMSCodeResult = MutableLiveData<BaseBean<Any>>()

    /**
     * 用户信息
     */
    val userInfoData = MutableLiveData<UserBean>()

    /**
     * 好友信息
     */
    val friendInfoData = MutableLiveData<UserBean>()

    /**
     * 好友信息
     */
    val friendAccidInfoData = MutableLiveData<UserBean>()

    /**
     * Written by getFriendWorks and also by getMydWorks with type 1, so it holds whichever list
     * arrived last.
     */
    val friendWorksData = MutableLiveData<BaseListBean<ShootVideoBean>>()
    /**
     * Written by getFriendLikeWorks and also by getMydWorks with any type other than 1.
     */
    val friendLikeVideoData = MutableLiveData<BaseListBean<ShootVideoBean>>()
    /**
     * Unlike the other list fields, this keeps the whole envelope from selWorksList, not just its
     * data.
     */
    val homeVideosData = MutableLiveData<BaseBean<BaseListBean<ShootVideoBean>>>()

    /**
     * 关注/取消关注
     */
    val followResult = MutableLiveData<BaseBean<Any>>()

    /**
     * 添加好友
     */
    val addFriendResult = MutableLiveData<BaseBean<Any>>()

    /**
     * 积分数据
     */
    val coinInfoData = MutableLiveData<CoinAssetBean>()

    /**
     * 用户账户
     */
    val userAccountData = MutableLiveData<MyAccountBean>()
    /**
     * This field and the next two receive only the data part of the getGoodDetail, getInfoList and
     * getPayOrderUrl responses.
     */
    val goodDetailData = MutableLiveData<GoodBean>()
    val infoData = MutableLiveData<PageData<InfoBean>>()
    val payOrderUrlData = MutableLiveData<Any>()

    //邀请注册地址
    val inviteResult = MutableLiveData<Any>()

    //上级信息：推荐码
    val inviteParentCode = MutableLiveData<BaseBean<Any>>()

    //上级信息：手机号
    val inviteParentPhone = MutableLiveData<BaseBean<Any>>()

    /**
     * 获取系统配置
     */
    fun getConfig(id: String) {
        // The aliased top-level function is called here because an unaliased getConfig(id) would
        // resolve to this member and recurse. On success the raw envelope goes to configData, then
        // the same data is copied into a ConfigBean tagged with the requested id. This lets an
        // observer of configTagData tell answers to getConfig("a") and getConfig("b") apart. The
        // call passes isShowDialog = false and no-op error and completion handlers.
        launch({ getConfigRequest(id) },
            success = { it ->
                configData.value = it
                val bean = ConfigBean()
                bean.data = it.data
                bean.tag = id
                configTagData.value = bean
            }, errorCall = {}, complete = {}, isShowDialog = false
        )
    }

    /**
     * 获取公告数据
     */
    fun getNoticeData(type: Int, pageNum: Int) {
        // Null data and null records both become an empty list, so every successful call posts a
        // non-null list.
        launch({ getNoticeDataRequest(type, pageNum) },
            success = {
                noticesData.value = it.data?.records ?: arrayListOf()
            })
    }

    /**
     * 上传图片
     * @param path
     */
    fun uploadPic(path: String) {
        // Delegates to the File overload, which runs the same compress-then-upload path.
        uploadPic(File(path))
    }

    /**
     * 上传图片
     * @param path
     */
    fun uploadPic(path: String, tag: String) {
        // Delegates to the tagged File overload, keeping the tag for the result.
        uploadPic(File(path), tag)
    }

    /**
     * 上传图片
     * @param file
     */
    fun uploadPic(file: File) {
        // Compression runs first and the upload starts from its callback, so the request is issued
        // after this method has returned. ignoreBy(200) leaves small files uncompressed. The
        // filter excludes empty paths and any name ending in .gif regardless of case; for example,
        // PHOTO.GIF is lowercased to photo.gif and skipped.
        Luban.with(NimApplication.appContext)
            .load(file) // 传入要压缩的图片
            .ignoreBy(200) // 忽略不压缩图片的大小
            .setTargetDir(compressPath) // 设置压缩后文件存储位置
            .filter(CompressionPredicate { path ->
                !(TextUtils.isEmpty(path) || path.toLowerCase(Locale.ROOT).endsWith(".gif"))
            })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(compressed: File) {
                    // Sends the compressed copy under the form field "file" with a wildcard image
                    // media type and keeps the compressed file's name as the part filename.
                    val part = MultipartBody.Part.createFormData(
                        "file", compressed.name, compressed.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    launch({ uploadPicRequest(part) },
                        success = { uploadResultData.value = it })
                }

                override fun onError(e: Throwable) {
                    // If compression fails, the original uncompressed file is uploaded instead,
                    // and success lands in the same field as the compressed path.
                    val part = MultipartBody.Part.createFormData(
                        "file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    launch({ uploadPicRequest(part) },
                        success = { uploadResultData.value = it })
                }
            }).launch()
    }

    /**
     * 上传图片
     * @param file
     * @param tag
     */
    fun uploadPic(file: File, tag: String) {
        // Uses the same compression pipeline as uploadPic(file), but uploads through
        // uploadImageRequest and reports a tagged UploadImageBean.
        Luban.with(NimApplication.appContext)
            .load(file) // 传入要压缩的图片
            .ignoreBy(200) // 忽略不压缩图片的大小
            .setTargetDir(compressPath) // 设置压缩后文件存储位置
            .filter(CompressionPredicate { path ->
                !(TextUtils.isEmpty(path) || path.toLowerCase(Locale.ROOT).endsWith(".gif"))
            })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(compressed: File) {
                    val part = MultipartBody.Part.createFormData(
                        "file", compressed.name, compressed.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    // The tag is attached to the response bean so observers of uploadImgResult can
                    // match a result to the request that carried it. If data is null, null is
                    // posted and the tag is lost.
                    launch({ uploadImageRequest(part) },
                        success = {
                            val bean = it.data
                            bean?.tag = tag
                            uploadImgResult.value = bean
                        })
                }

                override fun onError(e: Throwable) {
                    val part = MultipartBody.Part.createFormData(
                        "file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    // This fallback mirrors the compressed branch but sends the original file.
                    launch({ uploadImageRequest(part) },
                        success = {
                            val bean = it.data
                            bean?.tag = tag
                            uploadImgResult.value = bean
                        })
                }
            }).launch()
    }

    /**
     * 获取短信验证码
     * @param phone 手机号
     * @param type 验证码类型
     * @param authToken 验证token
     */
    fun getSmsCode(phone: String, type: Int, authToken: String) {
        // The request takes type before phone, which differs from this method's parameter order,
        // so the arguments must stay in this order.
        launch({ getSmsCodeRequest(type, phone, authToken) },
            success = { it ->
                getSMSCodeResult.value = it
            })
    }

    /**
     * 获取个人信息
     */
    fun getUserInfo() {
        // Runs without the dialog and with empty error and completion handlers; only success
        // updates userInfoData, which can receive null data.
        launch({ getUserInfoRequest() },
            success = { it ->
                userInfoData.value = it.data
            }, errorCall = {}, complete = {}, isShowDialog = false
        )
    }

    /**
     * 获取其他用户信息
     */
    fun getFriendInfo(customerId:String) {
        launch({ getFriendInfoRequest(customerId) },
            success = { it ->
                friendInfoData.value = it.data
            }
        )
    }
    /**
     * 获取NIM云信账号其他用户信息
     */
    fun getFriendAccIdInfo(customerId:String) {
        // Looks the user up by their NIM account id and posts to its own field, so this lookup and
        // getFriendInfo never overwrite each other.
        launch({ getFriendAccIdInfoRequest(customerId) },
            success = { it ->
                friendAccidInfoData.value = it.data
            }
        )
    }

    /**
     * 获取其他用户作品
     *
     * @param id 其他用户id
     * @param pageNum 页码
     */
    fun getFriendWorks(id:String,pageNum:Int,type:Int) {
        // Each page replaces the previous value in friendWorksData, so any appending across pages
        // has to happen in the observer.
        launch({ getFriendWorksRequest(id,pageNum) },
            success = { it ->
                friendWorksData.value = it.data
            }
        )
    }
    /**
     * 获取其他用户喜欢的作品
     *
     * @param id 其他用户id
     * @param pageNum 页码
     */
    fun getFriendLikeWorks(id:String,pageNum:Int,type:Int) {
        launch({ getFriendLikeWorksRequest(id,pageNum) },
            success = { it ->
                friendLikeVideoData.value = it.data
            }
        )
    }

    /**
     * 获取支付页面跳转地址
     *
     * @param type 类型
     * @param orderId 关联id
     */
    fun getPayOrderUrl(type:Int,orderId:String){
        // The value is untyped, so observers must cast it to what they expect.
        launch({ getPayOrderUrlRequest(type,orderId) },
            success = { it ->
                payOrderUrlData.value = it.data
            }
        )
    }

    /**
     * 作品
     */
    fun getMydWorks(pageNum:Int,type:Int) {
        // type selects both the request and the target field. A type of 1 loads the user's own
        // works into friendWorksData; any other value, for example 2, loads liked works into
        // friendLikeVideoData. Both fields are shared with the friend lookups.
        launch({ if(type == 1){getMydWorksRequest(pageNum)}else{getMydLikeWorksRequest(pageNum)} },
            success = { it ->
                if(type == 1){
                    friendWorksData.value = it.data
                }else{
                    friendLikeVideoData.value = it.data
                }
            }
        )
    }

    fun selWorksList(pageNum: Int, pageSize: Int, type: Int) {
        // pageSize and type are forwarded unchanged, and the full envelope is posted.
        launch({ selWorksListRequest(pageNum, pageSize, type) },
            success = { it -> homeVideosData.value = it})
    }

    fun switchFollowState(id:String) {
        // Posts the envelope unchanged and keeps no follow state locally, so callers read the
        // outcome from followResult.
        launch({ switchFollowStateRequest(id) },
            success = { it -> followResult.value = it})
    }

    fun addFriend(userId:String) {
        // Posts the whole envelope, so observers check its status themselves.
        launch({ addFriendRequest(userId) },
            success = { it -> addFriendResult.value = it})
    }

    fun getAccountBean() {
        // Only the data part reaches userAccountData, so a null data posts null.
        launch({ getAccountBeanRequest() },
            success = {
                userAccountData.value = it.data
            }
        )
    }

    fun getGoodDetail(id:String){
        launch({ getGoodDetailRequest(id) },
            success = {
                goodDetailData.value = it.data
            }
        )
    }
    fun getCoinInfo(id:String){
        launch({ getCoinInfoRequest(id) },
            success = {
                coinInfoData.value = it.data
            }
        )
    }
    fun getInfoList(pageNum:Int,type:Int){
        launch({ getInfoListRequest(pageNum,type) },
            success = {
                infoData.value = it.data
            }
        )
    }

    fun getInviteUrl() {
        // Posts the URL and also passes it to PreferenceCache.putShareUrl, with null data replaced
        // by an empty string before the String cast.
        launch({ getInviteUrlRequest() },
            success = {
                inviteResult.value = it.data
                PreferenceCache.putShareUrl((it.data ?: "") as String)
            }
        )
    }

    //获取上级信息：推荐码
    fun getInviteParentCode() {
        // Posts the full envelope, so observers read the inviter's code from it and check its
        // status themselves.
        launch({ getInviteParentCodeRequest() },
            success = {
                inviteParentCode.value = it
            }
        )
    }

    //获取上级信息：手机号
    fun getInviteParentPhone() {
        // Mirrors getInviteParentCode but writes to inviteParentPhone, so the two lookups never
        // overwrite each other.
        launch({ getInviteParentPhoneRequest() },
            success = {
                inviteParentPhone.value = it
            }
        )
    }
}
