/*
 * Binds money record rows with their remark, time and signed amount. profitStatus 1 shows a plus
 * sign in red; any other status shows a minus sign in the uikit module's text_home color.
 */
package com.sysarel.appui.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.mine.MoneyRecordBean

class MoneyRecordAdapter(ids:Int,data:MutableList<MoneyRecordBean>):BaseQuickAdapter<MoneyRecordBean,BaseViewHolder>(ids,data){

    override fun convert(helper: BaseViewHolder, item: MoneyRecordBean?) {

        item?.also {
            helper.setText(R.id.tv_content,it.profitRemark)
            helper.setText(R.id.tv_time,it.createTime)

            // Both branches set text and color so that a recycled row never keeps the sign or
            // color of its previous item.
            if(it.profitStatus==1){
                helper.setText(R.id.tv_num,"+ ${it.profitAmount}")
                helper.setTextColor(R.id.tv_num,ContextCompat.getColor(mContext,R.color.text_red))
            }else{
                helper.setText(R.id.tv_num,"- ${it.profitAmount}")
                helper.setTextColor(R.id.tv_num,ContextCompat.getColor(mContext,com.netease.nim.uikit.R.color.text_home))
            }
        }

    }
}
