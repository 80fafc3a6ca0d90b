/*
 * Binds logistics tracking steps: each row shows the station text and a time split onto two lines.
 * The first row is highlighted in red with its connector line hidden, and later rows use the
 * content color with the line shown.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.LogiticsBean

class LogiticsAdapter(layoutResId: Int, data: MutableList<LogiticsBean>) : BaseQuickAdapter<LogiticsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LogiticsBean) {
        helper.setText(R.id.tv_str,item.acceptStation)
        helper.setText(R.id.tv_time,item.acceptTime)


        var strTime=item.acceptTime

        // For a value shaped like yyyy-MM-dd HH:mm:ss, characters 0-9 become the first line and
        // 11-15 (HH:mm) the second. Shorter or empty values are shown as they are.
        if(!TextUtils.isEmpty(strTime) && strTime!!.length>11){
            val yearMonthDay=strTime.substring(0,10)
            val hourMin=strTime.substring(11,16)
            strTime="$yearMonthDay\n$hourMin"
        }

        helper.setText(R.id.tv_time,strTime)


        // Both branches set color and visibility because holders are recycled; a row reused at a
        // later position must lose the red styling and get its line back.
        if(helper.adapterPosition==0){
            helper.setTextColor(R.id.tv_str,ContextCompat.getColor(mContext,R.color.text_red))
            helper.setTextColor(R.id.tv_time,ContextCompat.getColor(mContext,R.color.text_red))
            val line=helper.getView<View>(R.id.line)
            line.visibility=View.INVISIBLE
        }else{
            helper.setTextColor(R.id.tv_str,ContextCompat.getColor(mContext,R.color.text_content))
            helper.setTextColor(R.id.tv_time,ContextCompat.getColor(mContext,R.color.text_content))
            helper.getView<View>(R.id.line).visibility=View.VISIBLE

        }
    }
}
