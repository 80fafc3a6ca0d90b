/*
 * Shows one good's detail page. The companion intent starts it with a product id, and initView
 * reads that id and builds the helpers. initData then registers observers on GoodViewModel before
 * it requests the detail. When the detail arrives, the page fills the banner, text fields and web
 * description, then uses the shop id to request up to three recommendations shown in a
 * three-column grid. GoodDetailHelper's listener and GoodCollectPresenter's callback write their
 * results back into the views and into isCollected.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.GoodCollectContract
import com.sysarel.appui.mvp.goods.GoodCollectPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.helper.GoodDetailHelper
import com.sysarel.appui.ui.helper.WebTextHelper
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.stx.xhb.xbanner.transformers.Transformer
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_good_detail.*

class GoodDetailActivity : BaseVMActivity<GoodViewModel>(), GoodCollectContract.IView {
    // Holds the last detail the view model delivered, possibly null. The shop buttons read shopId
    // and shopName from it.
    private var detailBean: GoodBean? = null
    // Starts false, so setDetailData shows the unselected icon until onCollectSuccess reports
    // otherwise.
    private var isCollected = false
    lateinit var loadingdialog: AppCompatDialog
    private val collectPresenter: GoodCollectPresenter by lazy { GoodCollectPresenter(this) }
    override fun getLayoutResId() = R.layout.activity_good_detail

    override fun initView(savedInstanceState: Bundle?) {
        // This key must match the extra the companion intent writes.
        productId = intent.getStringExtra("productId")
        // Must be created here, before initData, because the detail observer calls setData on it.
        selectHelper = GoodDetailHelper(this, selectListener)
        // Colour 0 is fully transparent, so the page background shows behind the web content.
        webview.setBackgroundColor(0)
        webHelper = WebTextHelper(webview)
        loadingdialog = LatteLoader.getLoading(this)
        initMyView()
    }

    override fun initData() {
        // A null detail is stored in detailBean, but nothing on screen changes.
        viewModel.goodDetailData.observe(this, {
            detailBean = it
            if (it != null) {
                selectHelper.setData(it)
                val images = arrayListOf<String>()
                // The banner gets its own list of URLs, and the loadImage callback indexes this
                // same list by page position.
                images.addAll(it.imagesList.map { it.imageUrl })
                good_banner.setData(images, null)
                good_banner.loadImage { banner, model, view, position ->
                    (view as ImageView).loadPNG(images.get(position))
                }
                good_banner.setPageTransformer(Transformer.Default)
                setDetailData(it)
                //获取店铺商品推荐
                it.shopId?.let {
                    // Builds the recommendation query: page 1, three items (one grid row), for
                    // this shop, with orderType "2" passed as given. This only runs when shopId is
                    // non-null.
                    val map = HashMap<String, String>()
                    map["token"] = PreferenceCache.getToken()
                    map["pageNum"] = "1"
                    map["pageSize"] = "3"
                    map["shopId"] = it
                    map["orderType"] = "2"
                    viewModel.getGoodList(map)
                }

            }
        })
        viewModel.goodListData.observe(this, {
            if (it != null) {
                // The adapter holds this same list, so it is refilled in place rather than
                // replaced before the adapter is notified.
                recommendGoods.clear()
                recommendGoods.addAll(it)
                if (recommendGoods.size == 0)
                    // When there are no recommendations, the empty layout is attached to the
                    // RecyclerView's parent.
                    adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
                adapter.notifyDataSetChanged()
            }
        })
        viewModel.addCarResult.observe(this, {
            toast(it.msg)
        })
        // Called last so the observers above are already registered when the detail arrives.
        viewModel.getGoodDetail(productId)
    }

    private var productId: String = ""

    private fun setDetailData(data: GoodBean?) {
        data?.run {
            tv_good_name.text = goodsName
            // Only goodsType 1, 2 and 3 set tv_price, each with its own prefix. Any other type
            // leaves the previous text in place.
            when (goodsType) {
                1 -> tv_price.text = "￥ " + goodsPrice.getDouble_2()
                2 -> tv_price.text = "茶种 " + goodsPrice.getDouble_2()
                3 -> tv_price.text = "茶叶 " + goodsPrice.getDouble_2()
            }
            tv_sell_num.text = "销量 ${goodsSale}笔"
            tv_kucun.text = "库存 ${goodsStock}"
            shopName?.let { tv_shop_name.text = it }
            // This count is fixed text and does not come from the bean.
            tv_shop_num.text = "共0件商品"
            webHelper.showWebContext(goodsContext)
        }
        // Runs even when data is null, so the icon and its tag always follow isCollected.
        if (isCollected) {
            iv_collect.setImageResource(R.mipmap.ic_collect_sel)
            iv_collect.tag = true
        } else {
            iv_collect.setImageResource(R.mipmap.ic_collect_nor)
            iv_collect.tag = false
        }
    }

    private val recommendGoods = mutableListOf<GoodBean>()
    // Built lazily on first use in initMyView, and it shares recommendGoods by reference.
    private val adapter by lazy { GoodsAdapter(R.layout.item_good, recommendGoods) }
    private fun initMyView() {
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // Tapping a recommendation opens another detail page for that good. A null goodsId is sent
        // as "".
        adapter.setOnItemClickListener { adapter, view, position ->
            val good = recommendGoods[position]
            val goodid = good.goodsId ?: ""
            GoodDetailActivity.intent(this, goodid)
        }
        adapter.notifyDataSetChanged()
        initListener()
    }

    private lateinit var webHelper: WebTextHelper
    private fun initListener() {
        // ll_guige, btn_add_shipping and btn_buy open the helper's dialog with modes 0, 1 and 2
        // respectively.
        ll_guige.setOnClickListener {
            selectHelper.showBuyDialog(0)
        }
        btn_add_shipping.setOnClickListener {
            selectHelper.showBuyDialog(1)
        }
        btn_buy.setOnClickListener {
            selectHelper.showBuyDialog(2)
        }
        ll_collect.setOnClickListener {
            // The result comes back through onCollectSuccess.
            collectPresenter.addCollection(productId)
        }
        ll_store.setOnClickListener {
            // Both shop entries do nothing until a detail with a shopId has loaded. A missing shop
            // name is passed as "".
            detailBean?.shopId?.let {
                val name = detailBean?.shopName ?: ""
                ShopActivity.intent(this, name, it)
            }
        }

        tv_go_shop.setOnClickListener {
            detailBean?.shopId?.let {
                val name = detailBean?.shopName ?: ""
                ShopActivity.intent(this, name, it)
            }
        }
    }

    override fun onCollectSuccess(data: Int) {
        // A value of 0 means not collected, and any other value means collected. The tag on
        // iv_collect is kept in step with isCollected.
        if (data == 0) {
            iv_collect.setImageResource(R.mipmap.ic_collect_nor)
            iv_collect.tag = false
            isCollected = false
        } else {
            iv_collect.setImageResource(R.mipmap.ic_collect_sel)
            iv_collect.tag = true
            isCollected = true
        }
    }

    private lateinit var selectHelper: GoodDetailHelper
    private val selectListener = object : GoodDetailHelper.SelectGoodListener {
        override fun onShowStyleResult(result: String) {
            // Shows the text the helper builds from the current selection.
            tv_guige.text = result
        }

        override fun addShoppingCar(productId: String, buynum: Int, combinationId: String) {
            // The fourth argument is always passed as "".
            viewModel.addCar(productId, buynum, combinationId, "")
        }

    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun onFailure() {
    }

    companion object {
        /**
         * Starts the page through IntentUtils, putting the id under "productId", the key initView
         * reads.
         */
        fun intent(context: Context, productId: String) {
            val intent = Intent(context, GoodDetailActivity::class.java)
            intent.putExtra("productId", productId)
            IntentUtils.startActivity(intent)
        }
    }

}
