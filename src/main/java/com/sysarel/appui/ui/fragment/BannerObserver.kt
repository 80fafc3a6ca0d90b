/*
 * Mirrors each emitted banner list into the fragment's banners and the good_banner carousel, which
 * gets one BannerImageItem per image URL plus click and image-loading handlers.
 */
package com.sysarel.appui.ui.fragment

import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.BannerBean
import com.stx.xhb.xbanner.XBanner

class BannerObserver(private val fragment: GoodsHomeFragment) : Observer<List<BannerBean>> {

    override fun onChanged(banners: List<BannerBean>) {
        // Clearing before adding leaves the fragment holding only the latest emission.
        fragment.banners.clear()
        fragment.banners.addAll(banners)
        val imageList = ArrayList<Any>()
        val urls = banners.map(BannerBean::bannerImage)
        urls.toMutableList().forEach { imageUrl -> imageList.add(BannerImageItem(imageUrl)) }
        // view!! throws when the fragment's view is null at emission time.
        fragment.view!!.findViewById<XBanner>(R.id.good_banner).setBannerData(R.layout.item_home_page_banner, imageList)
        fragment.view!!.findViewById<XBanner>(R.id.good_banner).setOnItemClickListener(BannerClickListener(banners))
        fragment.view!!.findViewById<XBanner>(R.id.good_banner).loadImage(BannerAdapter(imageList, this))
    }
}
