/*
 * Activity used to try out coroutines: initData starts a delayed background request and an
 * Unconfined launch, logging thread names so the order and threads of each step can be seen.
 */
package com.sysarel.appui

import android.os.Bundle
import android.util.Log
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.ui.viewmodel.MineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class Test : BaseVMActivity<MineViewModel>() {
    fun test() {
    }


    override fun getLayoutResId(): Int {
        return android.R.layout.test_list_item;
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        GlobalScope.launch {
            delay(1000)
           val s = requestData()
        }
        Log.e("Thread",Thread.currentThread().name+"_1")
        // Unconfined runs on the caller's thread until the first suspension, so "_2" is logged
        // before "_3"; after delay it continues on the thread that delay resumed it on.
        GlobalScope.launch(Dispatchers.Unconfined) {
            Log.e("Thread",Thread.currentThread().name+"_2")
            delay(1000)
            Log.e("Thread",Thread.currentThread().name+"_4")
        }
        Log.e("Thread",Thread.currentThread().name+"_3")
        // Sleeping blocks the calling thread for 2 seconds, so "_4" usually appears before "_5".
        Thread.sleep(2000)
        Log.e("Thread",Thread.currentThread().name+"_5")
    }

    /**
     * suspendCoroutine turns the callback into a suspend call: when isEmpty reports true it throws
     * NullPointerException, otherwise it returns the string.
     */
    public suspend fun requestData()= suspendCoroutine<String> { cont ->
        requestDataFromServer {
            if (it.isEmpty()){
                cont.resumeWithException(NullPointerException())
            }else{
                cont.resume(it)
            }
        }
    }

    /**
     * The callback is invoked at once on the same thread, so the continuation resumes before
     * suspendCoroutine returns.
     */
    fun requestDataFromServer(callback:(callback :String)-> Unit){
        callback("回调数据")
    }




}
