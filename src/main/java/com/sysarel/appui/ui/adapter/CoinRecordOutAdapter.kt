/*
 * Binds outgoing coin withdrawal records: a status label, the amount with its money type, the
 * creation time and the destination text.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.pangke.mvp.CoinRecordBean

class CoinRecordOutAdapter(layoutId: Int, data: List<CoinRecordBean>) :
    BaseQuickAdapter<CoinRecordBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: CoinRecordBean) {
       helper.itemView?.run {
           // cashStatus 1, 2 and 3 mean in progress, succeeded and failed. Any other value sets no
           // status text.
           when(item.cashStatus){
            1->{     findViewById<TextView>(R.id.tv_status).text="提币中" }
            2->{      findViewById<TextView>(R.id.tv_status).text="提币成功" }
            3->     {  findViewById<TextView>(R.id.tv_status).text="提币失败"}
        }

        // cashAmount is joined as it is, with no getDouble_2 formatting.
        findViewById<TextView>(R.id.tv_num).text="提币数量："+item.cashAmount+" "+item.moneyType
        findViewById<TextView>(R.id.tv_time).text=item.createTime
        val connect=item.cashDestination.toString()
        findViewById<TextView>(R.id.tv_address).text=connect
       }
    }
}
