/*
 * Sends the video screen's server requests through the inherited launch helper. Each request reads
 * the cached token at call time and builds a new Client. Results reach the UI through LiveData
 * fields or through success and error callbacks from the caller.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.client.Client
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.LiveVideoBean
import com.sysarel.appui.network.error.ResponseThrowable
import com.sysarel.library.utils.PreferenceCache

class VideoViewModel : CommonViewModel() {

    /**
     * Holds the latest upload response. LiveData keeps it, so an observer that attaches later
     * still gets the last value.
     */
    val uploadVideoResult = MutableLiveData<BaseBean<Any>>()

    fun uploadVideo(
        videoId: String,videoDescription : String,lookStatus: Int,latitudeNum : String?, longitudeNum : String?
    ) {
        launch({
            Client.create().uploadVideo(
                PreferenceCache.getToken(),videoId,videoDescription,lookStatus,latitudeNum,longitudeNum)
        }, {
            // Uses value rather than postValue, so this result callback must run on the main
            // thread.
            uploadVideoResult.value = it
        })
    }

    /**
     * Set to null when a page load fails, so observers must handle null as well as a page.
     */
    val homeLiveVideosData = MutableLiveData<BaseBean<PageData<LiveVideoBean>>>()
    fun selLiveVideoList(pageNum: Int,pageSize:Int, type: Int) {
        launch({
            Client.create().selLiveVideoList(PreferenceCache.getToken(), pageNum, pageSize, type)
        }, { homeLiveVideosData.value = it }, { homeLiveVideosData.value = null })
    }
    /**
     * 关注
     */
    fun switchFollowState(
        id: String,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}
    ) {
        // errorCall defaults to a no-op, so a caller that leaves it out gets no signal on failure.
        launch(
            { Client.create().switchFollowState(PreferenceCache.getToken(), id) }, success, errorCall
        )
    }
    /**
     * 点赞，未点赞
     */
    fun switchLikeState(
        id: String,
        type: Int,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}
    ) {
        launch(
            { Client.create().switchLikeState(PreferenceCache.getToken(), id, type) }, success,
            errorCall
        )
    }
    /**发送弹幕
     */
    fun comment(
        sourceId: String,
        comment : String,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}) {
        // sourceType is fixed at 1 for every comment sent from here. Only the target id and the
        // text vary.
        launch({ Client.create().comment(
            token = PreferenceCache.getToken(),
            sourceId = sourceId,
            sourceType = 1,
            evaluateCentext = comment
        )}, success, errorCall)
    }
}
