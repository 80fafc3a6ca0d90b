/*
 * Builds Retrofit service interfaces through RetrofitClient, using either the default base URL or
 * a given one. Also reports whether the device has a connected active network.
 */
package com.sysarel.library.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sysarel.appui.network.RetrofitClient;

/**
 * 旧 MVP 模块的接口工厂与网络状态
 */
public class NetUtils {

    public static <T> T createApi(Class<T> service) {
        // Uses BaseApi.BASE_URL as the base address.
        return createApi(BaseApi.BASE_URL, service);
    }

    public static <T> T createApi(String baseUrl, Class<T> service) {
        return RetrofitClient.retrofit(baseUrl).create(service);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the result is false rather than an
        // exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
