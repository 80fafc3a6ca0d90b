/*
 * Binds one feedback record: a status label, the time, the question, and the reply when one
 * exists. Null time and question show as empty text. The answer is cleared before it is set, so a
 * recycled row never shows another record's reply.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.FeedbackRecordBean

class FeedbackRecordsAdapter(layoutId:Int,datas:List<FeedbackRecordBean>):
    BaseQuickAdapter<FeedbackRecordBean,BaseViewHolder>(layoutId,datas){
    override fun convert(helper: BaseViewHolder, item: FeedbackRecordBean) {
        helper.itemView?.run {
            val status = item.feedbackStatus
            // Status 1 and any unknown value show "正在处理"; 2 shows "已处理" and 3 shows "拒绝处理".
            when(status){
                1->findViewById<TextView>(R.id.tv_status).text = "正在处理"
                2->findViewById<TextView>(R.id.tv_status).text = "已处理"
                3->findViewById<TextView>(R.id.tv_status).text = "拒绝处理"
                else->findViewById<TextView>(R.id.tv_status).text = "正在处理"
            }
            findViewById<TextView>(R.id.tv_time).text = item.createTime ?:""
            findViewById<TextView>(R.id.tv_question).text = item.feedbackContext ?:""
            // The reply is set only when a remark exists. With a null remark, the answer text is
            // left empty.
            findViewById<TextView>(R.id.tv_answer).text = ""
            item.feedbackRemark?.run {
                // For a remark "ok" the answer shows "回复：ok".
                findViewById<TextView>(R.id.tv_answer).text = "回复：$this"
            }
        }
    }

}
