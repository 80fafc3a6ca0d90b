/*
 * Fetches one page of acceptance or exchange trade records through the comment repository and
 * publishes each result to its own LiveData for observers.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.data.CommentRepository
import com.sysarel.appui.data.http.CommentNetwork
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AcceptanceRecordTradeListBean
import com.sysarel.appui.model.bean.ExchangeTradeListBean

class RecordViewModel : BaseViewModel() {
    /**
     * 验收 交易记录 列表
     */
    val tradeRecordListData = MutableLiveData<AcceptanceRecordTradeListBean>()
    /**
     * Holds only the latest fetched exchange page, because each success replaces the value rather
     * than appending to it.
     */
    val exchangeRecordListData = MutableLiveData<ExchangeTradeListBean>()

    /**
     * Built on first use, so the repository is obtained only once a fetch runs.
     */
    private val commentRepository by lazy { CommentRepository.getInstance(CommentNetwork.getInstance()) }

    /**
     *  获取验收交易记录 列表
     */
    fun getAcceptanceTradeRecordList(page: String) {
        launch(
            block = {
                commentRepository.selectMyAcceptTradeList(page);
            },
            success = {
                tradeRecordListData.value = it.data;
            })
    }

    /**
     *  获取兑换交易记录 列表
     */
    fun getExchangeTradeRecordList(page: String) {
        // Unlike the acceptance fetch, this call passes a third handler that shows failures as a
        // toast.
        launch(
            block = {
                commentRepository.selectChangeList(page);
            },
            success = {
                exchangeRecordListData.value = it.data;
            }, { ex ->
                toast(ex);
            })
    }
}
