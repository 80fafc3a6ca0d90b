/*
 * Lists activity records as rows of creation time and financNum, with no click handling.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.ActiveRecordBean

class ActiveRecordAdapter(layoutResId: Int, data: List<ActiveRecordBean>) :
        BaseQuickAdapter<ActiveRecordBean, BaseViewHolder>(layoutResId, data){
  override fun convert(helper: BaseViewHolder, item: ActiveRecordBean?) {
        // A null item skips binding, leaving whatever the recycled row last showed.
        item?.let {
            helper.setText(R.id.tv_time, it.createTime)
            helper.setText(R.id.tv_num, it.financNum.toString())
        }
    }
}
