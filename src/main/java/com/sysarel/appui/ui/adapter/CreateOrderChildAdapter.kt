/*
 * Binds one good row in a shop's order list: image, name, price, spec and quantity. The label in
 * front of the price depends on goodsType. It registers ll_item_good as a child-click view, which
 * is how CreateOrderAdapter learns which good was tapped. A count listener can be stored through
 * setModifyCountListener, separate from the parent adapter's listener of the same interface name.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodCarBean

class CreateOrderChildAdapter(layoutResId: Int,data: List<GoodCarBean>) : BaseQuickAdapter<GoodCarBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GoodCarBean) {
        helper.itemView.findViewById<ImageView>(R.id.iv_good_img).loadPNG(item.goodsImg)
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item.goodsName
        // Type 1 prefixes the yuan sign, 2 prefixes "茶种", 3 prefixes "茶叶", and any other value
        // shows only the label. For example, goodsType 3 shows "价格：茶叶 " followed by getDouble_2 of
        // goodsPrice.
        when(item.goodsType){
            1->helper.itemView.findViewById<TextView>(R.id.tv_price).text = "价格：￥ " + item.goodsPrice.getDouble_2()
            2->helper.itemView.findViewById<TextView>(R.id.tv_price).text = "价格：茶种 " + item.goodsPrice.getDouble_2()
            3->helper.itemView.findViewById<TextView>(R.id.tv_price).text = "价格：茶叶 " + item.goodsPrice.getDouble_2()
            else->helper.itemView.findViewById<TextView>(R.id.tv_price).text = "价格：" + item.goodsPrice.getDouble_2()
        }
        helper.itemView.findViewById<TextView>(R.id.tv_style).text = "规格：" +  item.kinds
        helper.itemView.findViewById<TextView>(R.id.tv_num).text = "数量：" +item.goodsNum
        // A tap on the good reaches CreateOrderAdapter's child click listener.
        helper.addOnClickListener(R.id.ll_item_good)

    }

    /**
     * Callback for a changed count, given as the row position and the new number.
     */
    interface ModifyCountListener{
        fun onCountUpdate(position: Int, num: Int)
    }

    private var listener:ModifyCountListener? = null
    fun setModifyCountListener(listener:ModifyCountListener){
        this.listener = listener
    }

}
