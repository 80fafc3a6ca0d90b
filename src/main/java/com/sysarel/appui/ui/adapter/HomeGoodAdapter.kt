/*
 * Binds one goods cell in the home-page grid: image, name, market price formatted by getDouble_2,
 * then two extra price lines whose content depends on partitionId. Because cells are recycled,
 * every branch sets the visibility of the first extra line and the text of the second.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.library.widget.square.SquareImageView

class HomeGoodAdapter(layoutId: Int, data: List<GoodBean>):
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId,data) {

    // Show at most three goods
    override fun getItemCount(): Int {
        // The size of mData is checked rather than super's count; for example, five goods give 3,
        // while two goods fall through to the normal count.
        return if (mData.size > 3) {
            3
        }else{
            super.getItemCount()
        }
    }

    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        if (item == null) {
            return
        }

        helper.itemView.findViewById<SquareImageView>(R.id.iv_good_img).loadPNG(item!!.goodsImg)
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item?.goodsName
        //市场价
        helper.itemView.findViewById<TextView>(R.id.tv_good_price).text = "￥" +item.goodsPrice.getDouble_2()


        when(item.partitionId){
            1->{
                helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_good_price1).text = "￥消费金"+item.insurancePrice.getDouble_2()
                helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "权证"+ item.warrantCoin.getDouble_2() +"个"
            }
            5 ->{
                helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.GONE
                // A null warrantCoin falls back to "0" before formatting.
                helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "锁定权证"+(item?.warrantCoin?:"0").getDouble_2() +"个"
            }
            else ->{
                helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.GONE
                // Shows insurancePrice plus the rest of goodsPrice: a goodsPrice of 100 and an
                // insurancePrice of 30 give 30 plus 70.
                helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "消费金"+item.insurancePrice.getDouble_2() +" + ￥"+(item!!.goodsPrice-item!!.insurancePrice).getDouble_2()
            }
        }

    }
}
