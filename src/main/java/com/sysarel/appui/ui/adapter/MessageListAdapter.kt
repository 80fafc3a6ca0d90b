/*
 * Binds notice rows with their name and creation time; a null item leaves the row as it was.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.mine.NoticeBean

class MessageListAdapter(ids:Int,data:MutableList<NoticeBean>):BaseQuickAdapter<NoticeBean,BaseViewHolder>(ids,data){
    override fun convert(helper: BaseViewHolder, item: NoticeBean?) {
        item?.also {
            helper.setText(R.id.tv_str,it.noticeName)
            helper.setText(R.id.tv_time,it.createTime)
        }
    }
}
