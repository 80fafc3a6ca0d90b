package com.sysarel.appui.ui.fragment

import android.view.View
import android.widget.ImageView
import com.netease.nim.zhenyu.R
import com.stx.xhb.xbanner.XBanner
import com.sysarel.appui.utils.ImageLoaderUtil

/**
 * 轮播图每页的图片：按页序从 images 取 BannerImageItem 的地址
 */
class BannerAdapter(private val images: List<Any>, observer: BannerObserver) : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any?, view: View, position: Int) {
        val url = (images[position] as BannerImageItem).xBannerUrl.toString()
        ImageLoaderUtil.getInstance().loadImage(view.context, url, view.findViewById<ImageView>(R.id.iv))
    }
}
