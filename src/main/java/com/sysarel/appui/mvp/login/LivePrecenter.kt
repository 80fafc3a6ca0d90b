/*
 * Sends live-room requests with the stored token and passes successes to the view. Room creation
 * hands the whole response wrapper to onCreateLiveSuccess. Finishing a broadcast shows the server
 * message, then calls onFinishCommitSuccess.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class LivePrecenter(
    val view: LiveContract.IView
) {

    /**
     *直播间的基本信息
     */
    fun masterCreateRoom(changeName: String, img: String) {
        val user = Client.create()
        val token = PreferenceCache.getToken()
        user.masterCreateRoom(
            token,
            changeName, img
        ).http(view) {
            onSuccess {
                view.onCreateLiveSuccess(this)
            }
        }
    }
    fun liveFinishCommit(feedback: String){
        val user = Client.create()
        val token = PreferenceCache.getToken()

        user.liveFinishCommit(
            token,
            feedback,""
        ).http(view){
            onSuccess {
                // msg may be null, so an empty string is shown instead.
                toast(msg ?: "")
                view.onFinishCommitSuccess()
            }
        }
    }
}
