/*
 * Binds one home-page section per row: an optional header icon, the section title and a nested
 * three-column grid of its goods. Each bind builds a fresh RecommendGoodsAdapter from a copy of
 * the section's goods list and attaches it to the row's inner RecyclerView, so the inner list
 * always matches the bound item. Taps on the more link go to the outer adapter's child-click
 * listener, and taps on an inner good open GoodDetailActivity for that good's goodsId.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodHomeBean
import com.sysarel.appui.ui.activity.GoodDetailActivity

class HomeGoodsAdapter(data: MutableList<GoodHomeBean>) : BaseQuickAdapter<GoodHomeBean, BaseViewHolder>(R.layout.item_home_goods, data) {
    override fun convert(helper: BaseViewHolder, item: GoodHomeBean?) {
        item?.let {
            //添加事件
            helper.addOnClickListener(R.id.tv_more)
            //图标
            helper.itemView.findViewById<ImageView>(R.id.iv_top_img)?.let {
                // An empty image value hides the icon, yet loadPNG is still called with it.
                it.visibility = if (isEmpty(item.indexTypeImg)) View.GONE else View.VISIBLE
                loadPNG(it, item.indexTypeImg)
            }
            //标题
            helper.itemView.findViewById<TextView>(R.id.item_title).text = item.indexTypeName
            //内容
            val rv_recommend_goods = helper.itemView.findViewById<RecyclerView>(R.id.recommend_goods)
            val flexboxLayoutManager = FlexboxLayoutManager(helper.itemView.context)
            flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN)

            rv_recommend_goods!!.setLayoutManager(GridLayoutManager(helper.itemView.context, 3, GridLayoutManager.VERTICAL, false))

            // A null goods list gives an empty inner adapter rather than a failure.
            val mRecommendGoodsAdapter = RecommendGoodsAdapter(item.goodsList?.toMutableList() ?: ArrayList())
            mRecommendGoodsAdapter.setOnItemClickListener { adapter, view, position ->
                GoodDetailActivity.intent(rv_recommend_goods.context, item.goodsList!![position].goodsId)
            }
            mRecommendGoodsAdapter.bindToRecyclerView(rv_recommend_goods)
        }
    }

}
