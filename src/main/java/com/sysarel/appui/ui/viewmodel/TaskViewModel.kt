package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache
import kotlinx.coroutines.coroutineScope

/**
 * Every call reads the token from PreferenceCache when invoked, so a changed token applies to the
 * next request.
 */
class TaskViewModel {

    suspend fun getTaskBrief(id:String)= coroutineScope { Client.create().getTaskBrief(PreferenceCache.getToken(),id) }

    suspend fun getPower(id:String)= coroutineScope { Client.create().getPower(PreferenceCache.getToken(),id) }

    /**
     * Page size is fixed at 30 here and in getTaskCompletenessList, so pageNum counts pages of 30
     * records.
     */
    suspend fun getPowerRecords(pageNum:Int)= coroutineScope { Client.create().getPowerRecords(PreferenceCache.getToken(),pageNum, 30) }

    suspend fun getTaskCompletenessList(pageNum:Int)= coroutineScope { Client.create().getTaskCompetenessList(PreferenceCache.getToken(),pageNum, 30) }

    suspend fun getMyTaskList(type:Int)= coroutineScope { Client.create().getMyTaskList(PreferenceCache.getToken(),type) }

    suspend fun getPowerBall()= coroutineScope { Client.create().getPowerBall(PreferenceCache.getToken()) }

    suspend fun getEarnings()= coroutineScope { Client.create().getEarnings(PreferenceCache.getToken()) }

    suspend fun getAccountBean()= coroutineScope { Client.create().getAccountBean(PreferenceCache.getToken()) }

    /**
     * payPass is forwarded without any check, even when empty.
     */
    suspend fun buyGlove(scrollId:String, payType:Int, payPass:String)= coroutineScope { Client.create().buyGlove(PreferenceCache.getToken(),scrollId,payType,payPass) }
}
