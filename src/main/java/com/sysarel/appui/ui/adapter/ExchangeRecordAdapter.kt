package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.mine.ExchangeRecordBean
import com.sysarel.library.utils.PreferenceCache

class ExchangeRecordAdapter(ids: Int, data: List<ExchangeRecordBean>) :
        BaseQuickAdapter<ExchangeRecordBean, BaseViewHolder>(ids, data) {

    override fun convert(helper: BaseViewHolder, item: ExchangeRecordBean?) {
        item?.run {
            // If the signed-in account sent the exchange, the row shows the receiver and a green
            // minus amount. Otherwise it shows the sender and a red plus amount. For example,
            // amount 12.5 shows "-12.5" or "+12.5".
            if(fromName == PreferenceCache.getAccount()){
                helper.setText(R.id.tv_user,toName)
                helper.setText(R.id.tv_amount_order,"-$amount")
                helper.setTextColor(R.id.tv_amount_order, ContextCompat.getColor(mContext,R.color.text_green))
            }else{
                helper.setText(R.id.tv_user,fromName)
                helper.setText(R.id.tv_amount_order,"+$amount")
                helper.setTextColor(R.id.tv_amount_order, ContextCompat.getColor(mContext,R.color.text_red))
            }
            // The price is hidden for every row in this list.
            helper.getView<TextView>(R.id.tv_price).visibility = View.GONE
            helper.setText(R.id.tv_time,createTime)

        }
    }
}
