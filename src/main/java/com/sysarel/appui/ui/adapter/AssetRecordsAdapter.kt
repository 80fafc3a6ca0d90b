/*
 * Shows asset records as rows of creation time, coin name and a signed profit amount whose colour
 * marks the direction.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.AssetRecordBean

class AssetRecordsAdapter(layoutResId: Int, data: List<AssetRecordBean>) :
        BaseQuickAdapter<AssetRecordBean, BaseViewHolder>(layoutResId, data){
   override fun convert(helper: BaseViewHolder, item: AssetRecordBean?) {
        // A null item skips binding entirely, so the recycled row keeps its old text and colour.
        item?.let {
            helper.itemView.findViewById<TextView>(R.id.tv_time).text  = it.createTime.toString()
            helper.itemView.findViewById<TextView>(R.id.tv_name).text= it.coinName.toString()

            // profitStatus 1 gives a "+" prefix in red. Any other value, including 0, gives "-" in
            // green. The colour is set on every bind, so a recycled row never keeps the previous
            // row's colour.
            if(it.profitStatus==1){
                helper.itemView.findViewById<TextView>(R.id.tv_num).text = "+"+it.profitNum.getDouble_2()
                helper.itemView.findViewById<TextView>(R.id.tv_num).setTextColor(ContextCompat.getColor(mContext,R.color.text_red))
            }else{
                helper.itemView.findViewById<TextView>(R.id.tv_num).text ="-"+it.profitNum.getDouble_2()
                helper.itemView.findViewById<TextView>(R.id.tv_num).setTextColor(ContextCompat.getColor(mContext,R.color.text_green))
            }
        }
    }
}
