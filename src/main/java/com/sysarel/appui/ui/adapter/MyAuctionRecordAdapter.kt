/*
 * Binds auction record rows with the product image, name, price prefixed with a plus sign, status
 * label and creation time. The status label comes from auctionStatus: 1 and 2 each have their own
 * text, and every other value shows the failure text.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.auction.MyAuctionRecordBean

class MyAuctionRecordAdapter(ids:Int,data:MutableList<MyAuctionRecordBean>):BaseQuickAdapter<MyAuctionRecordBean,BaseViewHolder>(ids,data){
    override fun convert(helper: BaseViewHolder, item: MyAuctionRecordBean?) {

        item?.also {
            helper.getView<ImageView>(R.id.iv_img).loadPNG(it.productImg)
            helper.setText(R.id.tv_content,it.productName)
            helper.setText(R.id.tv_num,"+${it.price}")
            // Values other than 1 and 2, including 0 or unexpected codes, fall into the failure
            // label.
            when(it.auctionStatus){
                1->helper.setText(R.id.tv_status,"拍卖成功")
                2->helper.setText(R.id.tv_status,"拍卖中")
                else ->{
                    helper.setText(R.id.tv_status,"拍卖失败")
                }
            }
            // String templating turns a null createTime into the text "null" rather than leaving
            // the view blank.
            helper.setText(R.id.tv_time,"${it.createTime}")
        }

    }
}
