/*
 * Shows a publish menu with a full-width banner and three entry buttons for recording, uploading
 * and going live. initData asks the lazily built BannerPresenter for banners. Results come back
 * through onBannerSuccess, which fills the banner, wires its item clicks and loads each slide's
 * image. The failure and loading callbacks do nothing. The presenter is released in onDestroy, and
 * callers open the screen through the companion's startActivity.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.ipaynow.plugin.conf.PluginConfig
import com.netease.nim.zhenyu.R
import com.netease.recordvideo.VideoShootActivity1
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.mvp.BannerContact
import com.sysarel.appui.mvp.BannerPresenter
import com.sysarel.appui.network.entity.BannerBean
import com.sysarel.appui.ui.live.LiveActivity
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.SizeUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class PublishChooseActivity : BaseVMActivity<VideoViewModel>(), BannerContact.IView {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        // Sizes the banner to the full screen width and 1.5 times that height; a 1080-pixel-wide
        // screen gives 1080 * 3 / 2 = 1620, and integer math truncates, so 1081 gives 1621.
        val params = findViewById<XBanner>(R.id.xbanner).layoutParams
        params.width = SizeUtils.getScreenWidth()
        params.height = params.width * 3 / 2
        // The changed params are set back on the view so that it takes the new size.
        findViewById<XBanner>(R.id.xbanner).layoutParams = params
        findViewById<ImageView>(R.id.iv_record).click{
            VideoShootActivity1.startActivityForResult(this)
        }
        findViewById<ImageView>(R.id.iv_upload).click{
            IntentUtils.startActivity(MainActivity::class.java)
        }
        findViewById<ImageView>(R.id.iv_live).click{
            LiveActivity.start(this,true)
        }
    }

    /**
     * Built on first access, with this activity as the view that receives the banner results.
     */
    private val bannerPresenter: BannerPresenter by lazy { BannerPresenter(this) }

    override fun onBannerSuccess(banners: List<BannerBean>) {
        val bannerList = mutableListOf<SimpleBannerInfo>()
        // Each URL is wrapped in the same order as banners, so a slide position indexes both lists
        // alike.
        val imgList = banners.map {
            it.bannerUrl
        }
        imgList.forEach {
            bannerList.add(object : SimpleBannerInfo() {
                override fun getXBannerUrl(): Any {
                    return it
                }
            })
        }
        findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.item_home_page_banner, bannerList)
        // Type 1 opens the goods category with the banner's title and typePosition. Type 2 opens
        // goods detail only when PluginConfig.context is non-null. Any other type does nothing.
        findViewById<XBanner>(R.id.xbanner).setOnItemClickListener { banner, model, view, position ->
            var item: BannerBean? = banners[position]
            if (item != null) {
                when (item.type) {
                    1 -> {
                        GoodClassifyActivity.startIntent(
                            this, item.title, item.typePosition
                        )
                    }
                    2 -> {//商品详情

                        PluginConfig.context?.let {
                            GoodDetailActivity.intent(it, item.typePosition)
                        }
                    }
                }
            }

        }
        // Each slide loads the URL wrapped at its own position into the item layout's iv view.
        findViewById<XBanner>(R.id.xbanner).loadImage { banner, model, view, position ->
            ImageLoaderUtil.getInstance()
                .loadImage(
                    PluginConfig.context,
                    bannerList.get(position).getXBannerUrl().toString(), view.findViewById(R.id.iv)
                )
        }

    }

    /**
     * Failures are ignored, so the banner keeps whatever data it already had.
     */
    override fun onFailure() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_choose
    }

    override fun initData() {
        // Requests banners with argument 1; the answer arrives in onBannerSuccess or onFailure.
        bannerPresenter.getBannerData(1)
    }

    override fun onDestroy() {
        // The presenter is told this view is going away before the activity's own teardown runs.
        bannerPresenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, PublishChooseActivity::class.java)
            context.startActivity(intent)
        }
    }
}
