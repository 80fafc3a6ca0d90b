/*
 * Binds each TradeRecordBean to a row, and tradeType decides what the row shows. Type 1 uses the
 * mall name and head, a green badge and a red button. Type 2 uses the buyer name and head, a red
 * badge and a green button. Both types also set the quantity and total texts. Every other type
 * gets only a fixed name, while time, unit price and the cancel-button click registration are
 * applied to all rows.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadHeadImg
import com.sysarel.appui.model.bean.TradeRecordBean
import de.hdodenhof.circleimageview.CircleImageView

class TradeListAdapter(layoutId: Int, data: MutableList<TradeRecordBean>) : BaseQuickAdapter<TradeRecordBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: TradeRecordBean?) {

        item?.run {
            // The when has no else branch, so for other types the badge, head, button, quantity
            // and total views keep whatever a recycled row last showed.
            when (tradeType) {
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setText("售")
                    helper.itemView.findViewById<TextView>(R.id.tv_name).setText("${mallName}")
                    helper.itemView.findViewById<CircleImageView>(R.id.iv_head).loadHeadImg(mallHead)
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.oval_green)
                    helper.itemView.findViewById<TextView>(R.id.tv_buy_sell).setText("求赠")
                    // The quantity goes through getDouble_2 first, and the unit text is then added
                    // after it.
                    helper.itemView.findViewById<TextView>(R.id.tv_num).setText(moneyNum.getDouble_2() + " 茶叶")
                    helper.itemView.findViewById<TextView>(R.id.tv_num_name).setText("赠送数量")
                    // The total is multiplied before formatting, so price 2.5 and quantity 4 pass
                    // 10.0 to getDouble_2; rounding happens once, on the product.
                    helper.itemView.findViewById<TextView>(R.id.tv_price_all).setText((tradePrice * moneyNum).getDouble_2())
                    helper.itemView.findViewById<TextView>(R.id.tv_buy_sell).setBackgroundResource(R.drawable.bg_btn_red)
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setText("购")
                    helper.itemView.findViewById<TextView>(R.id.tv_name).setText("${buyName}")
                    helper.itemView.findViewById<CircleImageView>(R.id.iv_head).loadHeadImg(buyHead)
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.oval_red)
                    helper.itemView.findViewById<TextView>(R.id.tv_buy_sell).setText("赠送")
                    helper.itemView.findViewById<TextView>(R.id.tv_num).setText(moneyNum.getDouble_2() + " 茶叶")
                    helper.itemView.findViewById<TextView>(R.id.tv_num_name).setText("求赠数量")
                    // This is the same total formula as in type 1, so both types compute price
                    // times quantity identically.
                    helper.itemView.findViewById<TextView>(R.id.tv_price_all).setText((tradePrice * moneyNum).getDouble_2())
                    helper.itemView.findViewById<TextView>(R.id.tv_buy_sell).setBackgroundResource(R.drawable.bg_btn_green)
                }
            }
            // Any other tradeType gets this fixed name in tv_name.
            if (tradeType != 1 && tradeType != 2) {
                helper.itemView.findViewById<TextView>(R.id.tv_name).setText("臻御生态")
            }
            helper.itemView.findViewById<TextView>(R.id.tv_time).setText(createTime)
            // The unit price is set here for every type, outside the when.
            helper.itemView.findViewById<TextView>(R.id.tv_price).setText(tradePrice.getDouble_2())
            // This only registers the child view id; the tap goes to whatever item-child click
            // listener the host sets on the adapter, not to code here.
            helper.addOnClickListener(R.id.text_cancal)
        }
    }
}
