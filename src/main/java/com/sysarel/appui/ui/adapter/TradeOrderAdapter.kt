/*
 * Binds each order Record to a row. Comparing the cached customer id with mallId picks the labels,
 * the counterpart name and the title later passed to the details page. acceptStatus values 1 to 4
 * each set their own status text. Tapping the row starts OrderDetailsActivity with the trade id
 * and that title.
 */
package com.sysarel.appui.ui.adapter

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.Record
import com.sysarel.appui.ui.activity.OrderDetailsActivity
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache

class TradeOrderAdapter(layoutId: Int, data: MutableList<Record>) : BaseQuickAdapter<Record, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: Record?) {
        item?.run {
            // This initial value is always replaced by one of the two branches below, so it never
            // reaches the intent.
            var detailTitle: String? = "订单详情"
            // When the ids match, the row shows buyName as the counterpart; for any other id,
            // including a null, it shows mallName.
            if (PreferenceCache.getCustomerId() == mallId ) {
                helper.getView<TextView>(R.id.tv_1).setText("出售")
                helper.getView<TextView>(R.id.tv_4).setText("买家")
                helper.getView<TextView>(R.id.tv_6).setText(buyName)
                detailTitle = "出售GDA"
            } else {
                helper.getView<TextView>(R.id.tv_1).setText("购买")
                helper.getView<TextView>(R.id.tv_4).setText("卖家")
                helper.getView<TextView>(R.id.tv_6).setText(mallName)
                detailTitle = "购买GDA"
            }
            helper.getView<TextView>(R.id.tv_2).setText("GDA")
            // There is no else branch, so a status outside 1 to 4 leaves tv_3 with the text from
            // the row's previous item.
            when(acceptStatus){
                1-> helper.getView<TextView>(R.id.tv_3).setText("未付款")
                2-> helper.getView<TextView>(R.id.tv_3).setText("待确认")
                3-> helper.getView<TextView>(R.id.tv_3).setText("已取消")
                4-> helper.getView<TextView>(R.id.tv_3).setText("已完成")
            }
            helper.getView<TextView>(R.id.tv_7).setText(createTime)
            helper.getView<TextView>(R.id.tv_10).setText(acceptNum.getDouble_2())
            helper.getView<TextView>(R.id.tv_11).setText(acceptPrice.getDouble_2())
            // The lambda captures this item's acceptStatus, tradeId and detailTitle at bind time.
            helper.itemView.click{
                // Only unpaid or pending orders open the details page
                if (acceptStatus==1 || acceptStatus ==2){
                    val intent = Intent(mContext, OrderDetailsActivity::class.java)
                    // The receiving activity must read the extras under the keys "id" and "type".
                    intent.putExtra("id", tradeId)
                    intent.putExtra("type", detailTitle)
                    IntentUtils.startActivity(intent)

                }
            }
        }
    }
}
