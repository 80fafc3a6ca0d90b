/*
 * Binds shopping-cart rows and keeps the cart's selection and totals in step with a listener owned
 * by the host. Each row shows one GoodCarBean and passes plus, minus and checkbox events through
 * ModifyCountListener. The adapter writes selection flags into its own data list, then recomputes
 * the selected price, quantity and all-selected flag and reports them through onTotalPrice. commit
 * gathers the selected rows for the host.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodCarBean

class ShopCarChildAdapter(layoutResId: Int, data: List<GoodCarBean>) :
    BaseQuickAdapter<GoodCarBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Must be set through setModifyCountListener before a plus or minus icon is tapped, because
     * those handlers dereference it without a check; the checkbox, total and commit paths skip
     * their callbacks while it is null.
     */
    private var modifyCountInterface: ModifyCountListener? = null

    /**
     * Callbacks through which the host learns of row edits and receives recomputed totals;
     * onChangeNum only reports the position and a delta of 1 or -1, and the host changes goodsNum
     * itself.
     */
    interface ModifyCountListener {
        /**
         * 输入
         * pos 第几个 item，add 为 1 添加 -1 减少
         */
        fun onChangeNum(pos: Int, add: Int)

        /**
         * 选择
         * pos 代表第几个 item
         * isChecked 是否勾选
         */
        fun onCheckBoxStatus(pos: Int, isChecked: Boolean)

        fun onCommit(tag: String, ids: String, array: ArrayList<GoodCarBean>)

        /**
         * 计算总额
         * @param price:总价
         */
        fun onTotalPrice(price: Double, num: Int, isAllChecked: Boolean)
    }

    override fun convert(helper: BaseViewHolder, item: GoodCarBean) {

        val goodLine = helper.itemView.findViewById<View>(R.id.goodLine)
        goodLine.visibility = if (helper.adapterPosition == 0) View.GONE else View.VISIBLE
        val img_product =
            helper.itemView.findViewById<ImageView>(R.id.iv_good_img)
        img_product.loadPNG(item.goodsImg)
        val tv_value_product1 =
            helper.itemView.findViewById<TextView>(R.id.tv_good_name)
        tv_value_product1.text = item.goodsName
        val tv_style =
            helper.itemView.findViewById<TextView>(R.id.tv_style)
        tv_style.text = item.kinds
        val tv_price =
            helper.itemView.findViewById<TextView>(R.id.tv_price)
        tv_price.text = "￥" + item.goodsPrice
        val tv_num = helper.itemView.findViewById<TextView>(R.id.tv_num)
        tv_num.text = "" + item.goodsNum
        // Delete taps go to the base adapter's item child click listener, not to
        // ModifyCountListener.
        helper.addOnClickListener(R.id.delete)
        val iv_goods_add = helper.itemView.findViewById<ImageView>(R.id.iv_goods_add)
        iv_goods_add.click {
            modifyCountInterface!!.onChangeNum(helper.adapterPosition, 1)
        }
        val iv_goods_jian = helper.itemView.findViewById<ImageView>(R.id.iv_goods_jian)
        iv_goods_jian.click {
            // This button never takes a quantity below 1; at 1 the tap is ignored.
            if (item.goodsNum == 1) return@click

            modifyCountInterface!!.onChangeNum(helper.adapterPosition, -1)
        }
        val checkBox = helper.itemView.findViewById<CheckBox>(R.id.check_box)
        // Detaching the old listener before setting isChecked keeps a recycled view's previous
        // listener from firing for this item during rebind.
        checkBox.setOnCheckedChangeListener(null)
        helper.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = item.isSelect
        helper.itemView.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            //勾选
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                //刷新改变状态后的UI
                if (modifyCountInterface != null) {
                    // The flag is written to the data list before notifyItemChanged so that the
                    // rebind shows the new state; isSelectAll then reports fresh totals.
                    mData!!.get(helper.adapterPosition).isSelect = isChecked
                    modifyCountInterface!!.onCheckBoxStatus(helper.adapterPosition, isChecked)
                    notifyItemChanged(helper.adapterPosition)
                    isSelectAll()
                }
            }
        })
    }

    fun isSelectAll() {
        // An empty or null list is never reported as all selected. For example, a selected row at
        // 10 × 2 and an unselected row at 5 × 1 give total 20.0, count 2 and false.
        var allChildSelect = !ObjectUtils.isEmpty(mData)
        var totalPrice = 0.0
        var totalCount = 0
        if (mData != null) {
            for (bean in mData!!) {
                if (bean!!.isSelect) {
                    totalPrice += bean.goodsPrice * bean.goodsNum
                    totalCount += bean.goodsNum
                } else {
                    allChildSelect = false
                }
            }
        }
        if (modifyCountInterface != null) {
            modifyCountInterface!!.onTotalPrice(totalPrice, totalCount, allChildSelect)
        }
    }

    /**
     * 全选和反选
     * isCheck 全选和反选
     */
    fun selectAll(isCheck: Boolean) {
        var totalPrice = 0.0
        var totalCount = 0
        if (mData != null) {
            for (bean in mData!!) {
                bean!!.isSelect = isCheck
                if (isCheck) {
                    totalPrice += bean.goodsPrice * bean.goodsNum
                    totalCount += bean.goodsNum
                }
            }
        }
        // Every row's checkbox is redrawn. Unchecking reports totals of 0.0 and 0, and isCheck is
        // passed as the all-selected flag even when the list is empty.
        notifyDataSetChanged()
        if (modifyCountInterface != null) {
            modifyCountInterface!!.onTotalPrice(totalPrice, totalCount, isCheck)
        }
    }

    /**
     * 提交已选中的商品及其以逗号分隔的购物车 id
     *
     * @param tag
     */
    fun commit(tag: String) {
        // Selected carIds are joined with commas, so carIds 3 and 7 give "3,7"; with nothing
        // selected the host gets an empty string and an empty list.
        var ids = ""
        val carBeans = ArrayList<GoodCarBean>()
        if (mData != null) {
            for (bean in mData!!) {
                if (bean!!.isSelect) {
                    carBeans.add(bean)
                    ids = ids + bean.carId + ","
                }
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length - 1)
        }
        if (modifyCountInterface != null) {
            modifyCountInterface!!.onCommit(tag, ids, carBeans)
        }
    }

    fun setModifyCountListener(modifyCountInterface: ModifyCountListener) {
        this.modifyCountInterface = modifyCountInterface
    }
}
