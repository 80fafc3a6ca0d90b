package com.sysarel.appui.network

import com.sysarel.appui.app.ApiService
import com.sysarel.library.LibApp
import com.sysarel.library.net.BaseApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 实例：地址取 BaseApi.BASE_URL，地址改变时重建
 */
object RetrofitClient {
    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun retrofit(url: String = BaseApi.BASE_URL): Retrofit {
        val current = retrofit
        if (current != null && url == baseUrl) return current
        return Retrofit.Builder()
            .baseUrl(url)
            .client(LibApp.getIns().genericClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { if (url == BaseApi.BASE_URL) { retrofit = it; baseUrl = url } }
    }

    @JvmStatic
    val apiService: ApiService
        get() = retrofit().create(ApiService::class.java)
}
