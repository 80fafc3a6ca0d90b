/*
 * Home screen for goods: a banner carousel above a two-column grid of categories. initView fills
 * the banner with three copies of one local image and wires the grid. initData subscribes to the
 * view model's category LiveData, whose every emission replaces the list. onResume starts autoplay
 * and asks for categories with "0" only while the list is empty, and onPause stops autoplay.
 * Tapping a category opens a list screen with its name and id.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.model.bean.GoodClassifyBean
import com.sysarel.appui.ui.activity.OptimizationListActivity
import com.sysarel.appui.ui.adapter.ClassifyHomeAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.appui.ui.activity.SearchShopActivity
import com.stx.xhb.xbanner.entity.LocalImageInfo
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.fragment_goods_home.*

/**
 * 商品馆主页
 */
class GoodHomeFragment : BaseVMFragment<GoodViewModel>() {
    // Backing list of classifyAdapter, changed in place so the adapter keeps the same reference.
    private val categoryTitles = mutableListOf<GoodClassifyBean>()
    private val classifyAdapter: ClassifyHomeAdapter by lazy {
        ClassifyHomeAdapter(categoryTitles)
    }
    private val bannerInfos = mutableListOf<SimpleBannerInfo>()
    // The banners a BannerObserver last delivered.
    val banners = mutableListOf<com.sysarel.appui.network.entity.BannerBean>()

    companion object {
        fun newInstance(): GoodHomeFragment {
            return GoodHomeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The same LocalImageInfo object fills all three banner slots.
        val bannerInfo = LocalImageInfo(R.drawable.pic_mall_banner)
        bannerInfos.apply {
            add(bannerInfo)
            add(bannerInfo)
            add(bannerInfo)
        }
        good_banner.setBannerData(bannerInfos)
        good_banner.setViewPagerMargin(8.getDp())
        // Only LocalImageInfo models are drawn into an ImageView; any other pair leaves the view
        // unchanged.
        good_banner.loadImage { banner, model, view, position ->
            if (view is ImageView && model is LocalImageInfo) {
                view.setImageResource(model.xBannerUrl)
            }
        }
        categories.layoutManager = GridLayoutManager(context, 2)
        categories.adapter = classifyAdapter
        // Needs the fragment attached when tapped, and passes -1 as the last argument.
        classifyAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                OptimizationListActivity.intent(
                    context!!,
                    categoryTitles[position].classifyName,
                    categoryTitles[position].classifyId,
                    -1
                )

            }
    }

    override fun initData() {
        super.initData()
        // Tied to this fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.goodClassifyList.observe(this, Observer {
            categoryTitles.clear()
            categoryTitles.addAll(it)
            classifyAdapter.notifyDataSetChanged()
        })
    }

    override fun onResume() {
        super.onResume()
        good_banner.startAutoPlay()
        // First resume finds 0 items and fetches; once an emission fills the list, later resumes
        // skip the call, while an empty result makes each resume fetch again.
        if (categoryTitles.size == 0) {
            viewModel.getClassifyList("0")
        }
    }

    override fun onPause() {
        super.onPause()
        good_banner.stopAutoPlay()
    }

    override fun setListener() {
        // The callback ignores all its arguments, so title bar actions do nothing here.
        titlebar.setListener(CommonTitleBar.OnTitleBarListener { _, _, _ ->
        })

        layout_search.click {
            IntentUtils.startActivity(SearchShopActivity::class.java)
        }
    }


    override fun getLayoutRes() = R.layout.fragment_goods_home

}
