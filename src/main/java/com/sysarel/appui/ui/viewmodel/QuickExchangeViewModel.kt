/*
 * Backs a currency exchange screen: each public method runs one request through the inherited
 * launch helper and, on success, stores the returned bean in a LiveData the screen observes. The
 * conversion result LiveData is shared by both conversion directions, and pushChange only shows a
 * toast.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.client.Client
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.data.CommentRepository
import com.sysarel.appui.data.http.CommentNetwork
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class QuickExchangeViewModel : CommonViewModel() {

    val coinListData = MutableLiveData<BaseBean<List<MyCoinBean>>>()
    /**
     * Both conversion directions write here, so an observer cannot tell which call produced a
     * value.
     */
    val convertStarResult = MutableLiveData<BaseBean<Any>>()
    val fundInfoData = MutableLiveData<BaseBean<DealViewModel.FundBean>>()

    /**
     * Built on first use, so the repository is fetched only when a method needs it.
     */
    private val commentRepository: CommentRepository by lazy {
        CommentRepository.getInstance(CommentNetwork.getInstance())
    }

    fun selectMyCoinList() {
        launch({
            commentRepository.selectMyCoinList()
        }, {
            coinListData.value = it
        })
    }


    fun selectConfig(id: String) {
        launch({
            commentRepository.selectConfig(id)
        }, {
            // configData is inherited, and this call turns the dialog off, unlike the other
            // methods, which keep launch's default.
            configData.value = it
        }, isShowDialog = false)
    }

    fun pushChange(coinFromName: String?, coinToName: String?, coinFromNum: String?, payPass: String?) {
        launch({
            commentRepository.pushChange(coinFromName, coinToName, coinFromNum, payPass)
        }, {
            if (it.msg == "操作成功") {

            }
            toast(it.msg)
        })
    }

    /**
     * 转化数量
     */
    fun converStarToXMB(convertType: Int, num: Float, payPass: String) {
        launch({
            // The token is read at each call, so a token changed between calls is picked up.
            Client.create().converStarToXMB(PreferenceCache.getToken(), convertType, num, payPass)
        }, {
            convertStarResult.value = it
        })
    }

    /**
     * 穿梭币转星际宝
     */
    fun converXMBToStar(num: Double, payPass: String) {
        launch({
            Client.create().converXMBToStar(PreferenceCache.getToken(), num, payPass)
        }, {
            convertStarResult.value = it
        })
    }

    fun getFundInfo() {
        launch({
            Client.create().getFundInfo(PreferenceCache.getToken())
        }, {
            fundInfoData.value = it
        })
    }


}
