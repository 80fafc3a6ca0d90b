/*
 * Application entry point that stores its own Context, resolves the server base URL and then
 * starts the libraries and helpers in order.
 */
package com.netease.nim.zhenyu

import android.app.Application
import android.content.Context
import com.sysarel.appui.helper.WeChatHelper
import com.sysarel.appui.kotlinutil.init
import com.sysarel.appui.storage.StorageUtil
import com.sysarel.library.LibApp
import com.sysarel.library.net.BaseApi

/**
 * 应用入口：记下应用 Context，设好服务器地址，初始化各工具与 SDK
 */
class NimApplication : Application() {

    companion object {
        /** 服务器地址的设置：系统属性 zhenyu.baseUrl，或环境变量 ZHENYU_BASE_URL */
        const val BASE_URL_SETTING = "zhenyu.baseUrl"

        @JvmStatic
        lateinit var appContext: Context

        @JvmStatic
        fun baseUrl(): String {
            // Lookup order: the system property first, then the environment variable, then the
            // local default.
            val url = System.getProperty(BASE_URL_SETTING) ?: System.getenv("ZHENYU_BASE_URL") ?: "http://localhost:8080/"
            // A missing trailing slash is added; for example, a value ending in api becomes api/.
            return if (url.endsWith("/")) url else "$url/"
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because DemoCache, Preferences and NimUtils read appContext.
        appContext = this
        // Set before the library init below.
        BaseApi.BASE_URL = baseUrl()
        LibApp.getIns().init(this)
        init()
        StorageUtil.init(this, null)
        WeChatHelper.init(this)
    }
}
