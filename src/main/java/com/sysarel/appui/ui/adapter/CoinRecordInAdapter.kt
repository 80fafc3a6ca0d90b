/*
 * Binds incoming coin records. The status text is fixed to "completed", the amount joins the
 * getDouble_2 number with the coin name, and writedate fills the time.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.pangke.mvp.CoinInBean

class CoinRecordInAdapter(layoutId: Int, data: List<CoinInBean>) :
    BaseQuickAdapter<CoinInBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: CoinInBean) {
        // run makes the view lookups below on the row's own itemView.
        helper.itemView?.run {
            findViewById<TextView>(R.id.tv_status).text="状态：已完成"
            findViewById<TextView>(R.id.tv_num).text=item.number.getDouble_2()+" "+item.coin
            findViewById<TextView>(R.id.tv_time).text=item.writedate
        }
    }
}
