/*
 * Holds cart groups of child goods and reports totals to one listener. isSelectAll recomputes the
 * totals from the current selections. selectAll first sets every child's selection and redraws.
 * Reports are dropped until setModifyCountListener is called.
 */
package com.sysarel.appui.ui.adapter

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.model.bean.ShoppingBean

class ShopCarAdapter(layoutResId: Int, data: List<ShoppingBean.DataBean>) :
    BaseQuickAdapter<ShoppingBean.DataBean, BaseViewHolder>(layoutResId, data) {

    private var listener: ModifyCountListener? = null

    interface ModifyCountListener {
        /** 计算总价格  */
        fun onTotalPrice(price: Double, num: Int, isAllChecked: Boolean)

        fun onClickGood(bean: ShoppingBean.DataBean)
    }

    /** 计算总价格,是否全选  */
    public fun isSelectAll() {
        var allSelect = true
        var allPrice = 0.0
        var allNum = 0
        // An empty or null cart never counts as all selected. A cart whose groups have no children
        // still does, because the loop never clears the flag.
        if (ObjectUtils.isEmpty(mData)) {
            allSelect = false
        }
        for (parent in mData) {
            for (child  in parent.child) {
                if (child.isSelect) {
                    // Each selected child adds num times price to the total and num to the count.
                    // Selected items of 2 × 3.5 and 1 × 10 report 17.0 and 3, and one unselected
                    // child makes the flag false.
                    allPrice += child.num * child.price
                    allNum += child!!.num
                } else {
                    allSelect = false
                }
            }
        }
        if (this.listener != null)
            this.listener!!.onTotalPrice(allPrice, allNum, allSelect)
    }

    public fun selectAll(isCheck: Boolean) {
        var allPrice = 0.0
        var allNum = 0
        for (parent in mData) {
            for (child  in parent.child) {
                child.isSelect = isCheck
                // Unchecking reports 0.0 and 0 because nothing is summed.
                if (isCheck) {
                    allPrice += child.num * child.price
                    allNum += child!!.num
                }
            }
        }
        notifyDataSetChanged()
        if (this.listener != null)
            this.listener!!.onTotalPrice(allPrice, allNum, isCheck)
    }


    fun setModifyCountListener(listener: ModifyCountListener) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder, item: ShoppingBean.DataBean) {
    }
}
