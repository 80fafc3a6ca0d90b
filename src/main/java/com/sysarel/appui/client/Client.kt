/*
 * Returns the shared ApiService from RetrofitClient, or asks its Retrofit instance to create any
 * other interface type named by the reified type.
 */
package com.sysarel.appui.client

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.network.RetrofitClient

/**
 * 接口工厂：create() 给出 ApiService，create<T>() 给出其它接口
 */
object Client {
    @JvmStatic
    fun create(): ApiService = RetrofitClient.apiService

    inline fun <reified T> create(): T = RetrofitClient.retrofit().create(T::class.java)
}
