/*
 * Loads like, fans and friend lists and sends follow and friend-request actions to the server
 * through Client. Every method hands launch a block that creates a Client, reads the saved token
 * from PreferenceCache and makes one request. The three list loaders store their results in
 * LiveData fields for observers. The three action methods pass the response to the caller's
 * success and errorCall lambdas instead. The nested data classes describe the items inside those
 * responses.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.client.Client
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ResponseThrowable
import com.sysarel.library.utils.PreferenceCache

class MessageViewModel : BaseViewModel() {
    /**
     * Holds the whole response wrapper, so observers get the BaseBean along with the PageData of
     * likes; each successful getLikeList call replaces the previous value rather than appending to
     * it.
     */
    val likeData = MutableLiveData<BaseBean<PageData<LikeBean>>>()
    val fansData = MutableLiveData<BaseBean<PageData<FansBean>>>()
    /**
     * Unlike the two paged fields, this holds only the bare list, which getFriendList unwraps from
     * the response.
     */
    val friendData = MutableLiveData<List<FriendBean>>()

    /**
     * pageNum and pageSize go to the request unchanged; any merging of pages is left to whoever
     * observes likeData.
     */
    fun getLikeList(pageNum: Int, pageSize: Int) {
        launch(
            block = {
                Client.create()
                    .getLikeList(
                        PreferenceCache.getToken(),
                        pageNum,
                        pageSize
                    )
            },
            success = {
                likeData.value = it
            }
        )
    }

    /**
     * Fills fansData from the getFollowList request, with the same page arguments and token lookup
     * as getLikeList.
     */
    fun getFansList(pageNum: Int, pageSize: Int) {
        launch(
            block = {
                Client.create()
                    .getFollowList(
                        PreferenceCache.getToken(),
                        pageNum,
                        pageSize
                    )
            },
            success = {
                fansData.value = it
            }
        )
    }

    /**
     * type is passed straight through; a successful response with null data becomes an empty list,
     * so friendData never receives null from this method.
     */
    fun getFriendList(type: Int) {
        launch(
            block = {
                Client.create()
                    .getFriendList(
                        PreferenceCache.getToken(),
                        type
                    )
            },
            success = {
                friendData.value = it.data ?: arrayListOf()
            }
        )
    }

    /**
     * Follows or unfollows the user [id]. The error callback defaults to a no-op, so failures are
     * dropped unless errorCall is given.
     */
    fun switchFollowState(
        id: String,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}
    ) {
        // The token is read inside the block, so the request uses whatever token is stored when
        // the block runs, not when this method is called.
        launch(
            block = {
                Client.create()
                    .switchFollowState(
                        PreferenceCache.getToken(),
                        id
                    )
            },
            success = success,
            errorCall = errorCall
        )
    }

    fun requestToBeFriend(
        friendId: String,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}
    ) {
        launch(
            block = {
                Client.create()
                    .requestToBeFriend(
                        PreferenceCache.getToken(),
                        friendId
                    )
            },
            success = success,
            errorCall = errorCall
        )
    }

    /**
     * handleType is sent unchanged and is not checked here. Like the other action methods, the
     * result goes only to the callbacks and no LiveData field is updated.
     */
    fun handleFriendRequest(
        recordId: String,
        handleType: Int,
        success: (BaseBean<Any>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {}
    ) {
        launch(
            block = {
                Client.create()
                    .handleFriendRequest(
                        PreferenceCache.getToken(),
                        recordId, handleType
                    )
            },
            success = success,
            errorCall = errorCall
        )
    }

    /**
     * Empty class used as the type of the params field in each bean below.
     */
    class Params

    data class LikeBean(
        val createTime: String,
        val createUser: String,
        val customerHead: String,
        val customerId: String,
        val customerName: String,
        val delFlag: Int,
        val likeId: String,
        val params: Params,
        val remark: String,
        val searchValue: String,
        val sourceId: String,
        val sourceType: Int,
        val updateTime: String,
        val updateUser: String,
        val version: Int,
        val videoImage: String
    )

    /**
     * followStatus is a var, so a bean already held in a list can be updated in place without
     * copying it.
     */
    data class FansBean(
        val createTime: String,
        val createUser: String,
        val customerHead: String,
        val customerId: String,
        val customerName: String,
        val delFlag: Int,
        val followCount: Int,
        val followId: String,
        var followStatus: Int,
        val params: Params,
        val remark: String,
        val searchValue: String,
        val sourceId: String,
        val updateTime: String,
        val updateUser: String,
        val version: Int,
        val worksCount: Int
    )

    /**
     * Like followStatus in FansBean, friendStatus is a var and can be changed on an existing item.
     */
    data class FriendBean(
        val createTime: String,
        val createUser: String,
        val customerHead: String,
        val customerId: String,
        val customerName: String,
        val customerSex: Int,
        val delFlag: Int,
        val followNum: Int,
        val friendId: String,
        var friendStatus: Int,
        val params: Params,
        val recordId: String,
        val remark: String,
        val searchValue: String,
        val updateTime: String,
        val updateUser: String,
        val version: Int,
        val worksNum: Int
    )

}
