package com.sysarel.appui.ui.fragment

import android.view.View
import com.stx.xhb.xbanner.XBanner
import com.sysarel.appui.network.entity.BannerBean
import com.sysarel.appui.ui.activity.GoodClassifyActivity
import com.sysarel.appui.ui.activity.GoodDetailActivity

/**
 * 轮播图点击：类型 1 打开分类，类型 2 打开商品详情，都以 typePosition 为键
 */
class BannerClickListener(private val banners: List<BannerBean>) : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View, position: Int) {
        val bean = banners[position]
        when (bean.type) {
            1 -> GoodClassifyActivity.startIntent(view.context, bean.title, bean.typePosition)
            2 -> GoodDetailActivity.intent(view.context, bean.typePosition)
        }
    }
}
