/*
 * Shows service entries as an accordion list. Each row shows a name, and tapping the name shows or
 * hides the row's content. curIndex holds the one expanded position, and convert compares it with
 * adapterPosition to decide visibility. Changes are redrawn through notifyItemChanged, which calls
 * convert again.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.ConnectServiceBean

class ConnectServiceAdapter(layoutId: Int, data: MutableList<ConnectServiceBean.DataBean>) :
    BaseQuickAdapter<ConnectServiceBean.DataBean, BaseViewHolder>(layoutId, data) {
    /**
     * -1 means no row is expanded.
     */
    var curIndex = -1


    override fun convert(helper: BaseViewHolder, item: ConnectServiceBean.DataBean?) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item?.name
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item?.content
        if (curIndex==helper.adapterPosition){
            helper.itemView.findViewById<TextView>(R.id.tv_content).visibility= View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_content).visibility= View.GONE
        }
        // Tapping the name toggles its content; only one item stays expanded at a time
        helper.itemView.findViewById<TextView>(R.id.tv_name).click {
            if (curIndex==helper.adapterPosition){
                // Collapsing the tapped row hides its content directly, without a notify.
                curIndex=-1
                helper.itemView.findViewById<TextView>(R.id.tv_content).visibility= View.GONE
            }else{
                // Example: row 2 is open and row 5 is tapped. Row 2 is notified and curIndex
                // becomes 5 before the rebind runs. The rebind then finds no match and hides row
                // 2, and notifying row 5 shows its content.
                if (curIndex!=-1){
                    notifyItemChanged(curIndex)
                }
                curIndex=helper.adapterPosition
                notifyItemChanged(curIndex)
            }
        }
    }
}
