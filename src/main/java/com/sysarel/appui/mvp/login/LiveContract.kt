/*
 * Declares the callbacks a live-room screen receives when room creation or the feedback upload
 * succeeds.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.BaseView

class LiveContract {
    interface IView : BaseView {

        /**
         * 创建直播间成功
         */
        fun onCreateLiveSuccess(bean: BaseBean<LiveEnterRoomBean>)

        //上传成功
        fun onFinishCommitSuccess()
    }
}
