/*
 * Shows asset profit records, one per row: the remark, creation time, coin name and a signed
 * amount. The amount's sign comes from profitStatus, and getDouble_2 formats the number.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.AssetRecordBean

class CoinListAdapter(layoutId: Int, data: MutableList<AssetRecordBean>) :
    BaseQuickAdapter<AssetRecordBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: AssetRecordBean?) {
        // A null item binds nothing.
        item?.let {
            // A null profitRemark shows as empty text.
            helper.itemView.findViewById<TextView>(R.id.title).text = it.profitRemark ?: ""
            helper.itemView.findViewById<TextView>(R.id.time).text = it.createTime
            helper.itemView.findViewById<TextView>(R.id.unit).text = it.coinName
            // Only profitStatus 1 counts as a gain and gets "+ ". Every other value, including 0
            // or an unknown code, is shown with "- ".
            if (it.profitStatus == 1) {
                helper.itemView.findViewById<TextView>(R.id.money).text =
                    "+ " + it.profitNum.getDouble_2()
            } else {
                helper.itemView.findViewById<TextView>(R.id.money).text =
                    "- " + it.profitNum.getDouble_2()
            }
        }
    }
}
