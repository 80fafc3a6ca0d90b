/*
 * Binds one row per shop in the order-creation list: the shop name, plus a nested vertical list of
 * that shop's goods driven by CreateOrderChildAdapter. Taps on a good's ll_item_good view in the
 * nested list are passed up to the listener set through setModifyCountListener. That listener is
 * read with !!, so it must be set before any good can be tapped.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean

class CreateOrderAdapter(layoutResId: Int, data: List<ShopCarBean>) : BaseQuickAdapter<ShopCarBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShopCarBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_shop_name).text = item.shopName
        helper.itemView.findViewById<RecyclerView>(R.id.childRecyclerView).layoutManager = LinearLayoutManager(mContext)
        // Each bind builds a fresh child adapter over the shop's cars list, read from mData at the
        // holder's current adapter position.
        val adapter = CreateOrderChildAdapter(R.layout.item_create_order_child, mData[helper.adapterPosition].cars)
        helper.itemView.findViewById<RecyclerView>(R.id.childRecyclerView).adapter = adapter
        adapter.setModifyCountListener(object :CreateOrderChildAdapter.ModifyCountListener{
            override fun onCountUpdate(position: Int, num: Int) {

            }

        })
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            when(view.id){
                R.id.ll_item_good ->{
                    // Here position is the index inside the child list, so it picks the tapped
                    // good from this same shop's cars.
                    listener!!.onClickGood(mData[helper.adapterPosition].cars[position])
                }
            }
        }
    }

    /**
     * Receives the good that was tapped in any shop's nested list.
     */
    interface ModifyCountListener{
        fun onClickGood(bean: GoodCarBean)
    }

    private var listener:ModifyCountListener? = null
    fun setModifyCountListener(listener:ModifyCountListener){
        this.listener = listener
    }

}
