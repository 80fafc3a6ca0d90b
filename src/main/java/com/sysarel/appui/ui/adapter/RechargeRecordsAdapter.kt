/*
 * Shows deposit records as list rows. Each row gets a fixed title and USDT unit, the record's time
 * and amount, and a colored status label chosen from applyStatus.
 */
package com.sysarel.appui.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.DealViewModel

class RechargeRecordsAdapter(layoutId: Int, data: MutableList<DealViewModel.RechargeBean>) :
    BaseQuickAdapter<DealViewModel.RechargeBean, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder, item: DealViewModel.RechargeBean?) {
        // A null item leaves the row exactly as it was.
        if(item==null)return
        helper.itemView.findViewById<TextView>(R.id.title).text = "充币"
        helper.itemView.findViewById<TextView>(R.id.time).text = item.createTime
        helper.itemView.findViewById<TextView>(R.id.unit).text = "USDT"
        helper.itemView.findViewById<TextView>(R.id.money).text = item.rechargeNum.toString()
        // A null or non-positive applyStatus hides the label. Any positive value, including codes
        // above 3, keeps it visible.
        if((item.applyStatus?:0)>0){
            helper.itemView.findViewById<TextView>(R.id.status).visibility = View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(R.id.status).visibility = View.GONE
        }
        // The when sets the color as a side effect and also yields the text. Code 2 shows green
        // approved and 3 red rejected. Code 1 and every other value show yellow pending, so status
        // 4 appears as yellow pending.
        helper.itemView.findViewById<TextView>(R.id.status).text = when(item.applyStatus){

            1 ->{
                helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.YELLOW)
                 "待处理"
            }
            2 ->{
                helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.GREEN)
                "通过"
            }
            3 ->{
                helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.RED)
                "拒绝"
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.YELLOW)
                "待处理"
            }
        }
    }
}
