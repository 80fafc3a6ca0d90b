/*
 * Shows one comment per row: its creation time, customer name and evaluateCentext text, in the
 * layout given by the caller.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.CommentRecord

class CommentAdapter(ids:Int, data : List<CommentRecord>):BaseQuickAdapter<CommentRecord, BaseViewHolder>(ids,data) {
    override fun convert(helper: BaseViewHolder, item: CommentRecord?) {
       // A null item binds nothing.
       if (item!=null){
           helper.setText(R.id.createDate,item.createTime)
           helper.setText(R.id.name,item.customerName)
           helper.setText(R.id.content,item.evaluateCentext)
       }
    }
}
