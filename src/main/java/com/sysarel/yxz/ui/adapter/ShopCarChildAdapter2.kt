/*
 * Shows a list of GoodCarBean cart rows in a list widget, each row with image, name, spec, price,
 * count, plus and minus buttons and a selection check box. The plus and minus buttons never change
 * counts themselves; they pass the row position and a delta to the registered ModifyCountListener.
 * Check box changes write isSelect into the shared bean and then call isSelectAll. isSelectAll,
 * selectAll and commit walk the same mData list and report their results through that listener, so
 * it should be set before rows are used.
 */
package com.sysarel.yxz.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.ui.widget.loader.LatteLoader

class ShopCarChildAdapter2(
    context: Context,
    data: List<GoodCarBean>
) : BaseAdapter() {
    private var mContext: Context = context
    private var mData: List<GoodCarBean> = data
    /**
     * Created on first use, which happens in selectAll, not when the adapter is built.
     */
    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(mContext)
    }

    companion object {
        /**
         * Caches a row's child views; one is made per inflated row and kept in the row's tag so a
         * recycled row can read it back.
         */
        class ViewHodlder {
            lateinit var check_box: CheckBox
            lateinit var goodLine: View
            lateinit var iv_good_img: ImageView
            lateinit var tv_good_name: TextView
            lateinit var tv_style: TextView
            lateinit var tv_price: TextView
            lateinit var tv_num: TextView
            lateinit var rl_good: RelativeLayout
            lateinit var iv_goods_add: ImageView
            lateinit var iv_goods_jian: ImageView
        }
    }

    override fun getItem(position: Int): Any? {
        return if (mData != null) {
            mData[position]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHodlder
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder attached; otherwise the stored holder is read back.
        if (convertView == null) {
            holder = ViewHodlder()
            convertView =
                LayoutInflater.from(mContext).inflate(R.layout.item_shop_car_child, null)
            holder.goodLine = convertView.findViewById(R.id.goodLine)
            holder.iv_good_img = convertView.findViewById(R.id.iv_good_img)
            holder.tv_good_name = convertView.findViewById(R.id.tv_good_name)
            holder.tv_style = convertView.findViewById(R.id.tv_style)
            holder.tv_price = convertView.findViewById(R.id.tv_price)
            holder.tv_num = convertView.findViewById(R.id.tv_num)
            holder.rl_good = convertView.findViewById(R.id.rl_good)
            holder.iv_goods_add = convertView.findViewById(R.id.iv_goods_add)
            holder.iv_goods_jian = convertView.findViewById(R.id.iv_goods_jian)
            holder.check_box = convertView.findViewById(R.id.check_box)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHodlder
        }

        if (mData != null) {
            val bean = mData[position]
            if (bean != null) {
                // Set back to visible first because a view recycled from position 0 arrives with
                // the divider hidden; only the first row hides it.
                convertView!!.findViewById<View>(R.id.goodLine).visibility = View.VISIBLE
                if (position == 0) {
                    convertView.findViewById<View>(R.id.goodLine).visibility = View.GONE
                }
                loadPNG(convertView.findViewById(R.id.iv_good_img), bean.goodsImg)
                convertView.findViewById<TextView>(R.id.tv_good_name).text = bean.goodsName
                convertView.findViewById<TextView>(R.id.tv_style).text = "规格：" + bean.kinds
                val number = getDouble_2(bean.goodsPrice)
                // goodsType 1 puts ￥ before the price and 2 and 3 use other unit labels; any other
                // value leaves the price text as it was last set on this view.
                when (bean.goodsType) {
                    1 ->
                        convertView.findViewById<TextView>(R.id.tv_price).text = "单价：￥$number"
                    2 ->{
                        convertView.findViewById<TextView>(R.id.tv_price).text = "单价：茶种 $number"
                    }
                    3 ->{
                        convertView.findViewById<TextView>(R.id.tv_price).text = "单价：茶叶 $number"
                    }
                }
                convertView.findViewById<TextView>(R.id.tv_num).text = bean.goodsNum.toString() + ""
                // The listener receives the row position and a delta of +1 or -1; any change to
                // the data and any refresh are left to it.
                convertView.findViewById<ImageView>(R.id.iv_goods_add).click {
                    if (modifyCountInterface != null) {
                        modifyCountInterface!!.onChangeNum(position, 1)
                    } else {
                        throw NullPointerException()
                    }
                }
                convertView.findViewById<ImageView>(R.id.iv_goods_jian).click {
                    // A count of 1 is the floor, so the minus button does nothing there.
                    if (bean.goodsNum == 1){
                        return@click
                    }
                    if (modifyCountInterface != null) {
                        modifyCountInterface!!.onChangeNum(position, -1)
                    } else {
                        throw NullPointerException()
                    }
                }
                // The old listener is cleared before isChecked is set; otherwise setting the state
                // of a recycled view would fire the previous row's listener and write into the
                // wrong bean.
                convertView.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(null)
                convertView.findViewById<CheckBox>(R.id.check_box).isChecked = bean.isSelect
                convertView.findViewById<CheckBox>(R.id.check_box)
                    .setOnCheckedChangeListener { _, b ->
                        if (modifyCountInterface != null) {
                            // Without a listener a tap changes only the check box, not the bean.
                            // With one, the bean is updated first so that isSelectAll, run after
                            // the refresh, totals the new state.
                            mData[position].isSelect = b
                            modifyCountInterface!!.onCheckBoxStatus(position, b)
                            notifyDataSetChanged()
                            isSelectAll()
                        }
                    }
            }
        }
        return convertView!!
    }

    /**
     * Totals every selected row and reports whether all rows are selected; an empty list never
     * counts as all selected. Example: rows (2 × 3.5, selected) and (1 × 10, not selected) give
     * num 2, price 7.0 and isAllChecked false.
     */
    fun isSelectAll(){
        var isCheckAll = !ObjectUtils.isEmpty(mData)
        var num = 0
        var price = 0.00
        for (a in 0 until mData.size) {
            if (mData.get(a).isSelect) {
                num+=mData.get(a).goodsNum!!.toInt()
                price+=mData.get(a).goodsNum!!*mData.get(a).goodsPrice!!
            } else {
                isCheckAll = false
            }
        }

        if (modifyCountInterface != null) {
            modifyCountInterface!!.onTotalPrice(price,num, isCheckAll)
        }
    }

    //全选
    fun selectAll(isCheck: Boolean) {
        LatteLoader.showLoading(loadingdialog)
        var num = 0
        var price = 0.00
        for (a in 0 until mData.size) {
            mData[a].isSelect = isCheck
            if (isCheck) {
                num+=mData.get(a).goodsNum!!.toInt()
                price+=mData.get(a).goodsNum!!*mData.get(a).goodsPrice!!
            }
        }
        notifyDataSetChanged()
        if (modifyCountInterface != null) {
            modifyCountInterface!!.onTotalPrice(price, num, isCheck)
        }
        LatteLoader.dismissLoading(loadingdialog)
    }

    /**
     * Collects the selected beans, the same objects held in mData, and joins their carId values
     * with commas, dropping the trailing comma, so ids 5 and 8 give "5,8". With nothing selected,
     * onCommit still receives an empty string and an empty list.
     */
    fun commit(tag:String){
        val goods = ArrayList<GoodCarBean>()
        var carids = ""
        for (a in 0 until mData.size) {
            if (mData.get(a).isSelect) {
                goods.add(mData.get(a))
                carids+=mData.get(a).carId.toString()+","
            }
        }
        if (carids.endsWith(",")){
            carids = carids.substring(0,carids.length-1)
        }
        if (modifyCountInterface != null) {
            modifyCountInterface!!.onCommit(tag,carids,goods)
        }
    }

    /**
     * Stays null until setModifyCountListener is called; until then isSelectAll, selectAll and
     * commit skip their callback.
     */
    private var modifyCountInterface: ModifyCountListener? = null


    fun setModifyCountListener(modifyCountInterface: ModifyCountListener) {
        this.modifyCountInterface = modifyCountInterface
    }

    interface ModifyCountListener {
        fun onChangeNum(pos: Int, add: Int)

        fun onCheckBoxStatus(pos: Int, isChecked: Boolean)

        fun onTotalPrice(price: Double, num:Int, isAllChecked: Boolean)
        //结算
        fun onCommit(tag:String, ids:String, array:ArrayList<GoodCarBean>)
    }
}
