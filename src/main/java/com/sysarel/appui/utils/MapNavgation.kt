package com.sysarel.appui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast

/**
 * @Description:   地图导航工具类
 */
object MapNavgation {
    /**
     * Holds display labels in the fixed order init checks them; it stays empty until init runs.
     */
    private val mapList = mutableListOf<String>()
    /**
     * Returns the same mutable list, not a copy, so callers see later init results and can also
     * change it.
     */
    val maps get() = mapList


    fun init(context: Context) {
        // Clearing first keeps repeated init calls from adding duplicate labels.
        mapList.clear()
        if (MapNavgation.isAvilible(context, "com.autonavi.minimap")) {
            mapList.add("高德地图")
        }
        if (MapNavgation.isAvilible(context, "com.baidu.BaiduMap")) {
            mapList.add("百度地图")
        }
        if (MapNavgation.isAvilible(context, "com.tencent.map")) {
            mapList.add("腾讯地图")
        }
    }

    /** 检查是否安装了指定包名的应用 */
    private fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.getApplicationContext().getPackageManager()
        // Flag 0 asks for basic package info only, which is enough because only packageName is
        // read.
        val packageInfoList = packageManager.getInstalledPackages(0)
        val packageNames: MutableList<String> = ArrayList()
        packageInfoList?.let {
            for (packageInfo in it) {
                val packName = packageInfo.packageName
                packageNames.add(packName)
            }
        }
        // Matches the full package name exactly; the name list is rebuilt from the package manager
        // on every call.
        return packageNames.contains(packageName)
    }

    fun gaoDe(
        mContext: Context, lat: String?, lng: String?, adr: String?
    ) {
        val packName = "com.autonavi.minimap"
        if (isAvilible(mContext, packName)) { //传入指定应用包名
            // Only this launcher wraps startActivity in try/catch, so a failure here is printed
            // instead of being thrown to the caller.
            try {
                // Source fields are left blank; only the destination latitude, longitude and name
                // are filled in from the arguments.
                val uri: Uri =
                    Uri.parse(
                        "amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=&dlat=" + lat + "&dlon=" + lng + "&dname=" + adr + "&dev=0&t=0"
                    )
                val intent: Intent = Intent(
                    Intent.ACTION_VIEW,
                    uri
                )

                mContext.startActivity(intent) //启动调用
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else { //未安装
            toast("您尚未安装高德地图")
            val uri: Uri = Uri.parse("market://details?id=$packName")
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, uri)
            mContext.startActivity(intent)
        }
    }

    fun gotoTengxun(
        context: Context, latStr: String?, lonStr: String?, address: String?
    ) {
        var able = isAvilible(context, "com.tencent.map")
        if (able) {
            val lat: Double = if (!isEmpty(latStr) && latStr != null) latStr.toDouble() else 0.0
            val lon: Double = if (!isEmpty(lonStr) && lonStr != null) lonStr.toDouble() else 0.0
            // Coordinates go into tocoord as lat,lon, so 31.2 and 121.5 give tocoord=31.2,121.5,
            // with address as the destination name.
            val uri: Uri =
                Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=$address&tocoord=$lat,$lon&policy=0&referer=appName")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            toast("您尚未安装腾讯地图")
            val uri: Uri = Uri.parse("market://details?id=com.tencent.map")
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }

    }

    fun goToBaiduActivity(
        context: Context, latStr: String?, lonStr: String?, address: String?
    ) {
        var able = isAvilible(context, "com.baidu.BaiduMap")
        if (able) { //传入指定应用包名
            val lat: Double = if (!isEmpty(latStr) && latStr != null) latStr.toDouble() else 0.0
            val lon: Double = if (!isEmpty(lonStr) && lonStr != null) lonStr.toDouble() else 0.0

            // The origin is the fixed current-position label and the destination is the address
            // text, in driving mode.
            val uri = Uri.parse(
                "baidumap://map/direction?origin=我的位置&destination=" + address + "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
            )
            context.startActivity(Intent(Intent.ACTION_VIEW, uri)) //启动调用

        } else {
            toast("您尚未安装百度地图")
            val uri: Uri = Uri.parse("market://details?id=com.baidu.BaiduMap")
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }

    }


}
