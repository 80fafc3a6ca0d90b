/*
 * Fetches activity data from the server using the token held in PreferenceCache and publishes each
 * result to a LiveData field for observers. Each public method passes launch a request block and a
 * result block that stores all or part of the response. The methods share no state beyond their
 * own LiveData fields and can be called in any order.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.client.Client
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.ActiveRecordData
import com.sysarel.appui.network.entity.RankChampionData
import com.sysarel.appui.network.entity.RankListBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.network.entity.RushFinancBean
import com.sysarel.library.utils.PreferenceCache

class ActiveViewModel : BaseViewModel() {

    val rushFinancData = MutableLiveData<RushFinancBean>()
    /**
     * Holds only the message text of the rush response, not a data object.
     */
    val rushFinanc = MutableLiveData<String>()
    val ruleData = MutableLiveData<RuleBean>()
    val activeRecords = MutableLiveData<ActiveRecordData>()
    /**
     * This and championList keep the whole BaseBean, so observers see its wrapper fields as well
     * as data.
     */
    val rankList = MutableLiveData<BaseBean<List<RankListBean>>>()
    val championList = MutableLiveData<BaseBean<RankChampionData>>()

    fun getRushFinacData() {
        launch({
            Client.create().selectRushFinanc(PreferenceCache.getToken())
        }, {
            rushFinancData.value = it.data
        })

    }

    fun rushFinac() {
        launch({
            Client.create().rushFinanc(PreferenceCache.getToken())
        }, {
            rushFinanc.value = it.msg
        })
    }

    fun getRuleData(type: String) {
        launch({
            Client.create().selectRule(PreferenceCache.getToken(), type)
        }, {
            ruleData.value = it.data
        })
    }

    fun getActiveRecords(type: Int,pageNum:Int) {
        launch({
            // Page size is fixed at 30, and pageNum is passed through unchanged.
            Client.create().getActiveRecords(PreferenceCache.getToken(), type,pageNum,30)
        }, {
            activeRecords.value = it.data
        })
    }

    fun selectRankList(type: Int) {
        launch({
            Client.create().selectRankList(PreferenceCache.getToken(), type)
        }, {
            rankList.value = it
        })
    }

    fun selectRankChampion(pageNum: Int) {
        launch({
            // Each pageNum requests a page of 1000 entries.
            Client.create().selectRankChampion(PreferenceCache.getToken(), pageNum,1000)
        }, {
            championList.value = it
        })
    }
}
