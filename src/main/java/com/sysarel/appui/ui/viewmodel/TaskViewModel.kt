/*
 * Loads task, scroll, earnings and power data for the task screens and publishes each result
 * through its own MutableLiveData. Each public method builds a suspend block that calls the HTTP
 * client with the token from PreferenceCache. It hands that block to the inherited launch, along
 * with a callback that assigns the response to the matching LiveData. Observers keep only the last
 * value assigned, so a repeated call replaces the earlier result. The purchase and
 * today's-completeness requests also pass an error callback that turns a ResponseThrowable into a
 * BaseBean, so failures arrive on the same LiveData as successes.
 */
package com.sysarel.appui.ui.viewmodel

import android.widget.ImageView
import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.model.bean.PowerBall
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ResponseThrowable
import com.sysarel.appui.ui.fragment.BiologyPowerBean
import java.io.Serializable

class TaskViewModel : BaseViewModel() {

    val taskData = MutableLiveData<BaseBean<List<TaskBean>>>()

    fun getTaskList() {
        // The callback sets value directly, which LiveData allows only on the main thread, so this
        // callback must run there.
        launch(getTaskListBlock(), {
            taskData.value = it
        })
    }

    val myTaskData = MutableLiveData<BaseBean<List<MyTaskBean>>>()

    /**
     * type is forwarded unchanged to the server request.
     */
    fun getMyTaskList(type: Int) {
        launch(getMyTaskListBlock(type), {
            myTaskData.value = it
        })
    }

    val taskCompletenessData = MutableLiveData<BaseBean<PageData<TaskCompletenessBean>>>()

    /**
     * The server returns pages of 30; each page replaces the previous value instead of being
     * appended, so callers that show a growing list must merge pages themselves.
     */
    fun getTaskCompletenessList(pageNum: Int) {
        launch(getTaskCompletenessListBlock(pageNum), {
            taskCompletenessData.value = it
        })
    }

    /**
     * Holds either the server's purchase response or a bean built from the error, so one observer
     * handles both outcomes.
     */
    val buyGloveResult = MutableLiveData<BaseBean<Any>>()

    fun buyGlove(scrollId: String, payType: Int, payPass: String) {
        launch(buyGloveBlock(scrollId, payType, payPass), {
            buyGloveResult.value = it
        }, { it: ResponseThrowable ->
            val errorBean = BaseBean<Any>()
            // Copying errMsg and code lets the observer read msg and code the same way whichever
            // path produced the bean; data keeps BaseBean's default.
            errorBean.msg = it.errMsg
            errorBean.code = it.code
            buyGloveResult.value = errorBean
        })
    }

    val todayCompletenessResult = MutableLiveData<BaseBean<Any>>()

    fun getTodayCompleteness() {
        launch(getTodayCompletenessBlock(), {
            todayCompletenessResult.value = it
        }, { it: ResponseThrowable ->
            val errorBean = BaseBean<Any>()
            // Unlike the purchase error, data is set to 0, so on failure an observer that reads
            // the completeness value gets zero instead of the default.
            errorBean.data = 0
            errorBean.msg = it.errMsg
            errorBean.code = it.code
            todayCompletenessResult.value = errorBean
        })
    }

    val accountData = MutableLiveData<BaseBean<MyAccountBean>>()

    fun getAccountBean() {
        launch(getAccountBeanBlock(), {
            accountData.value = it
        })
    }

    val earningsData = MutableLiveData<BaseBean<Earnings>>()

    fun getEarnings() {
        launch(getEarningsBlock(), {
            earningsData.value = it
        })
    }

    val taskBriefData = MutableLiveData<BaseBean<TaskBrief>>()

    fun getTaskBrief(id: String) {
        launch(getTaskBriefBlock(id), {
            taskBriefData.value = it
        })
    }

    /**
     * Carries the total tree count as a plain Int.
     */
    val totalTreeNumData = MutableLiveData<BaseBean<Int>>()

    fun getTotalTreeNum() {
        launch(getTotalTreeNumBlock(), {
            totalTreeNumData.value = it
        })
    }

    val powerBallData = MutableLiveData<BaseBean<List<PowerBall>>>()

    fun getPowerBall() {
        launch(getPowerBallBlock(), {
            powerBallData.value = it
        })
    }

    /**
     * Holds BiologyPowerBean rather than BaseBean, because the response must travel with the view
     * it belongs to.
     */
    val getPowerResult = MutableLiveData<BiologyPowerBean>()

    fun getPower(id: String, iv: ImageView) {
        launch(getPowerBlock(id), {
            // Several getPower calls can be in flight at once, and the LiveData alone would not
            // tell which view a result is for; pairing iv with the response lets the observer
            // update the view that was passed in.
            val bean = BiologyPowerBean(iv, it)
            getPowerResult.value = bean
        })
    }

    val getPowerRecordData = MutableLiveData<BaseBean<PageData<PowerBall>>>()

    /**
     * Pages of 30, each replacing the previous value, as in getTaskCompletenessList.
     */
    fun getPowerRecords(pageNum: Int) {
        launch(getPowerRecordsBlock(pageNum), {
            getPowerRecordData.value = it
        })
    }

    /**
     * Every property has a default, so Earnings() is a valid all-zero value.
     */
    data class Earnings(
        var customerProfit: Double = 0.0,
        var totalProfit: Double = 0.0
    )

    /**
     * Both counts default to 0, so TaskBrief() can be built with no arguments.
     */
    data class TaskBrief(
        var haveNum: Int = 0,
        var limitNum: Int = 0,
    )

    /**
     * Serializable lets instances go into a Bundle or Intent extra; this works only because every
     * property type, including Params, is itself serializable.
     */
    data class TaskBean(// 卷轴任务
        val buyNum: Int,
        val createTime: String,
        val createUser: String,
        val delFlag: Int,// 是否删除
        val scrollCycle: Int,// 卷轴周期
        val scrollIamge: String, //注：接口拼写错误，需注意）卷轴图片，url
        val scrollLogo: String,//卷轴图标，url
        val scrollBackImage: String,//卷轴背景，url
        val scrollId: String,// id
        val scrollName: String,
        val scrollPower: Double,// 卷轴能量
        val coinPrice: Double,
        val moneyPrice: Double,
        val scrollProfit: Double, //卷轴收益
        val haveNum: Int,// 持有数量
        val params: Params,
        val remark: String,
        val searchValue: String,
        val updateTime: String,
        val updateUser: String,
        val validCycle: Int,// 任务周期
        val version: Int,
        val videoSecond: Int
    ) : Serializable

    data class MyTaskBean(
        val createTime: String,
        val createUser: String,
        val customerId: String, // 用户编号
        val customerProfit: Double,
        val moneyPrice: Double,
        val coinPrice: Double,
        val delFlag: Int,
        val finishTime: String, // 结束时间
        val scrollCycle: Int, // 卷轴周期
        val receiveCycle: Int,
        val scrollIamge: String, //（注：接口拼写错误，需注意）卷轴图片，url
        val scrollLogo: String, // 卷轴图标
        val scrollBackImage: String, // 卷轴背景
        val scrollId: String, // 卷轴id
        val scrollName: String,
        val scrollPower: Double, // 卷轴能量
        val scrollProfit: Double, // 任务收益
        val scrollStatus: Int, // 卷轴状态
        val params: Params,
        val recordId: String, // 任务记录id
        val remark: String,
        val searchValue: String,
        val startTime: String, // 任务开始时间
        val updateTime: String,
        val updateUser: String,
        val version: Int
    ) : Serializable

    /**
     * Unlike the two classes above, this one is not Serializable, so it cannot be passed as a
     * Serializable extra.
     */
    data class TaskCompletenessBean(// 任务完成度
        val createTime: String,
        val createUser: String,
        val customerId: String, // 客户id
        val delFlag: Int, // 删除标志
        val finishRate: Int,
        val params: Params,
        val recordId: String,
        val remark: String,
        val searchValue: String,
        val updateTime: String,
        val updateUser: String,
        val version: Int,
        val videoSecond: Int
    )

    /**
     * Has no properties; it gives the params field of the beans above a serializable type.
     */
    class Params : Serializable

    // The requests behind each launcher above; the token is read when a block runs. The server's
    // list types are read as the LiveData types.
    @Suppress("UNCHECKED_CAST")
    private fun <T> block(request: suspend () -> BaseBean<*>): suspend CoroutineScope.() -> BaseBean<T> =
        { request() as BaseBean<T> }

    /**
     * The cast in block is unchecked and erased at runtime. A response whose data has another
     * shape passes through here and fails only where an observer reads data as T. This and the
     * following blocks only build lambdas; nothing is sent until launch runs them.
     */
    private fun getTaskListBlock() = block<List<TaskBean>> { TaskViewModelGetTaskList().getTaskList() }
    private fun getMyTaskListBlock(type: Int) = block<List<MyTaskBean>> { Requests.getMyTaskList(type) }
    private fun getTaskCompletenessListBlock(pageNum: Int) = block<PageData<TaskCompletenessBean>> { Requests.getTaskCompletenessList(pageNum) }
    private fun buyGloveBlock(scrollId: String, payType: Int, payPass: String) = block<Any> { Requests.buyGlove(scrollId, payType, payPass) }
    /**
     * Like the task-list and tree-count blocks, this one creates a new request object each time it
     * runs instead of going through Requests.
     */
    private fun getTodayCompletenessBlock() = block<Any> { TaskViewModelGetTodayCompleteness().getTodayCompleteness() }
    private fun getAccountBeanBlock() = block<MyAccountBean> { Requests.getAccountBean() }
    private fun getEarningsBlock() = block<Earnings> { Requests.getEarnings() }
    private fun getTaskBriefBlock(id: String) = block<TaskBrief> { Requests.getTaskBrief(id) }
    private fun getTotalTreeNumBlock() = block<Int> { TaskViewModelGetTotalTreeNum().getTotalTreeNum() }
    private fun getPowerBallBlock() = block<List<PowerBall>> { Requests.getPowerBall() }
    /**
     * Typed as Any because the response is only forwarded into BiologyPowerBean.
     */
    private fun getPowerBlock(id: String) = block<Any> { Requests.getPower(id) }
    private fun getPowerRecordsBlock(pageNum: Int) = block<PageData<PowerBall>> { Requests.getPowerRecords(pageNum) }

    /**
     * Each call creates a client through Client.create() and reads the token at call time, so a
     * token stored after login is used by the next request. coroutineScope returns the call's
     * result and rethrows its failure to the caller.
     */
    private object Requests {

    suspend fun getTaskBrief(id:String)= coroutineScope { Client.create().getTaskBrief(PreferenceCache.getToken(),id) }

    suspend fun getPower(id:String)= coroutineScope { Client.create().getPower(PreferenceCache.getToken(),id) }

    /**
     * The page size is fixed at 30 here and in getTaskCompletenessList.
     */
    suspend fun getPowerRecords(pageNum:Int)= coroutineScope { Client.create().getPowerRecords(PreferenceCache.getToken(),pageNum, 30) }

    /**
     * getTaskCompetenessList is the client method's name as it stands.
     */
    suspend fun getTaskCompletenessList(pageNum:Int)= coroutineScope { Client.create().getTaskCompetenessList(PreferenceCache.getToken(),pageNum, 30) }

    suspend fun getMyTaskList(type:Int)= coroutineScope { Client.create().getMyTaskList(PreferenceCache.getToken(),type) }

    suspend fun getPowerBall()= coroutineScope { Client.create().getPowerBall(PreferenceCache.getToken()) }

    suspend fun getEarnings()= coroutineScope { Client.create().getEarnings(PreferenceCache.getToken()) }

    suspend fun getAccountBean()= coroutineScope { Client.create().getAccountBean(PreferenceCache.getToken()) }

    suspend fun buyGlove(scrollId:String, payType:Int, payPass:String)= coroutineScope { Client.create().buyGlove(PreferenceCache.getToken(),scrollId,payType,payPass) }
}
}
