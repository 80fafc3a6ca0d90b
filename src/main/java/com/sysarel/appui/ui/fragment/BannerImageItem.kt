package com.sysarel.appui.ui.fragment

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * 轮播图的一页：图片地址
 */
class BannerImageItem(private val imageUrl: String) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any = imageUrl
}
