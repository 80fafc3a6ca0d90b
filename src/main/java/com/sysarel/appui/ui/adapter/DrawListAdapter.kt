/*
 * Lists draw records with the reward name and creation time. A row whose reward name equals "谢谢参与"
 * is coloured text_home, and every other row is coloured text_red. Both branches set the colour,
 * so a recycled row never keeps the colour of its previous record.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.DrawListBean

class DrawListAdapter(layoutResId: Int, data: List<DrawListBean.Record>):
        BaseQuickAdapter<DrawListBean.Record,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder?, item: DrawListBean.Record?) {
        helper?.run {
            setText(R.id.tv_rewardName,item?.rewardName)
            setText(R.id.tv_createTime,item?.createTime)
            // A null item gives a null name, which is unequal to the string, so that row takes the
            // red branch.
            if(item?.rewardName == "谢谢参与"){
                getView<TextView>(R.id.tv_rewardName).setTextColor(ContextCompat.getColor(mContext,R.color.text_home))
            }else{
                getView<TextView>(R.id.tv_rewardName).setTextColor(ContextCompat.getColor(mContext,R.color.text_red))
            }
        }
    }

}
