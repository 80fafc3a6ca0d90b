/*
 * Shows the wealth-management screen: a banner and two lists of interest products, with shortcuts
 * to other money screens. initView attaches one adapter per list and sets a click handler on each.
 * initData asks the view model to load the products and observes interestData. Each emission fills
 * both backing lists, refreshes both adapters and loads the banner. Banner auto-play follows the
 * lifecycle, starting in onResume and stopping in onStop.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.Banner
import com.sysarel.appui.mvp.InterestBean
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.adapter.HomeInterestAdapter
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer

/**
 * 理财
 */
class ManageMoneyActivity : BaseVMActivity<CommentViewModel>() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_manage_money
    }

    override fun initView(savedInstanceState: Bundle?) {
        initProductView()
        initGoodView()
        //余币宝
        findViewById<LinearLayout>(R.id.ll_yuBiBao).setOnClickListener {
            IntentUtils.startActivity(RateActivity::class.java)
        }
        //福利理财
        findViewById<LinearLayout>(R.id.ll_fuLiLiCaiBao).setOnClickListener {
            IntentUtils.startActivity(WelfareActivity::class.java)
        }
    }

    /**
     * The first list backs adapter1 and stays empty until the interestData observer adds to it.
     */
    private var interestList1 = mutableListOf<InterestBean>()
    private val adapter1 by lazy { HomeInterestAdapter(R.layout.item_home_interest, interestList1) }

    private fun initProductView() {
        // The click position is used directly as an index into interestList1, which holds because
        // adapter1 displays that same list. The detail screen gets a RateListBean.Record copied
        // from the bean's fields, with "" as the third argument.
        adapter1.setOnItemClickListener { _, _, position ->
            val bean = interestList1[position]
            ProductDetailActivity.intent(
                this@ManageMoneyActivity,
                RateListBean.Record(
                    bean.createTime,
                    bean.interestRate, "",
                    bean.interestShowRate,
                    bean.interestCycle,
                    bean.interestMin,
                    bean.interestMax,
                    bean.interestName,
                    bean.interestId
                )
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView1).adapter =
            adapter1
    }

    private var interestList2 = arrayListOf<InterestBean>()
    /**
     * This uses the same adapter class as adapter1 but passes an extra argument of 1. The click
     * handler below mirrors the first one, reading from interestList2 instead.
     */
    private val adapter2 by lazy {
        HomeInterestAdapter(
            R.layout.item_home_interest,
            interestList2,
            1
        )
    }

    private fun initGoodView() {
        adapter2.setOnItemClickListener { _, _, position ->
            val bean = interestList2[position]
            ProductDetailActivity.intent(
                this@ManageMoneyActivity,
                RateListBean.Record(
                    bean.createTime,
                    bean.interestRate, "",
                    bean.interestShowRate,
                    bean.interestCycle,
                    bean.interestMin,
                    bean.interestMax,
                    bean.interestName,
                    bean.interestId
                )
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView2).adapter =
            adapter2
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        /**
         * 获取理财产品详情列表
         */
        viewModel.selectInterest()
        // The observer is tied to this activity's lifecycle. The lists are appended to and never
        // cleared, so each emission adds its items after those already present: two emissions of
        // three products each would give six rows.
        viewModel.interestData.observe(this, {

            /**
             * 活期理财
             */
            interestList1.addAll(it.interestList)


            /**
             * 福利理财
             */
            interestList2.addAll(it.interestFirst)


            /**
             * 产品 商品
             */
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();


            /**
             * banner
             */
            findViewById<XBanner>(R.id.xbanner).setData(it.bannerList, null);
            // Each banner model is cast to Banner, so bannerList must contain only Banner items.
            // The image comes from bannerImage, and a null model loads nothing.
            findViewById<XBanner>(R.id.xbanner).loadImage { banner, model, view, position ->
                model?.let { banner ->
                    var imageView = view as ImageView;
                    imageView.loadPNG((banner as Banner).bannerImage)
                }
            }
            findViewById<XBanner>(R.id.xbanner).setPageTransformer(Transformer.Default);

        })
    }


    /**
     * 监听器
     */
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).click {
            this.onBackPressed()
        }
        findViewById<TextView>(R.id.tv_record).click {
            IntentUtils.startActivity(MoneyManageRecordActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-play runs only between onResume and onStop, so the banner does not keep paging
        // while the screen is hidden.
        findViewById<XBanner>(R.id.xbanner).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        findViewById<XBanner>(R.id.xbanner).stopAutoPlay()
    }
}
