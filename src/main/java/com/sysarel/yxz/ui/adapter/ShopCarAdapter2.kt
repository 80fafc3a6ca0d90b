/*
 * Binds a list of shops, each holding a nested list of cart goods, into a ListView, and reports
 * selection totals, quantity changes, commits and deletions to one ModifyCountListener. Every row
 * binding creates a fresh ShopCarChildAdapter2 for that shop's goods and relays its callbacks back
 * here. isSelectAll then recomputes price, count and the all-selected flag across every shop.
 * selectAll, commit and delete walk the same nested data. The goods' isSelect flags are the shared
 * state all of them read, and until setModifyCountListener is called every callback is dropped.
 */
package com.sysarel.yxz.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.ui.widget.MyListView
import com.sysarel.appui.ui.widget.loader.LatteLoader

class ShopCarAdapter2(context: Context, data: List<ShopCarBean>) : BaseAdapter() {
    companion object {
        /**
         * Caches a row's views and is stored in the row's tag, so a recycled convertView gets its
         * holder back without a new inflate.
         */
        class ViewHodlder {
            lateinit var tv_shop_name: TextView
            lateinit var childRecyclerView: ListView
            lateinit var check_box: CheckBox
        }
    }


    /**
     * Single receiver for all events; every call uses ?., so nothing is reported while it is null.
     */
    private var listener: ModifyCountListener? = null

    private var mData: List<ShopCarBean> = ArrayList()
    private var mContext: Context = context

    /**
     * Created on first use with the adapter's context, which only happens in selectAll.
     */
    private val loadingdialog by lazy {
        LatteLoader.getLoading(mContext)
    }


    init {
        mData = data

        mContext = context


    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHodlder
        val view: View
        if (null == convertView) {
            holder = ViewHodlder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car2, null)
            holder.tv_shop_name = view.findViewById(R.id.tv_shop_name)
            holder.childRecyclerView = view.findViewById(R.id.childRecyclerView)
            holder.check_box = view.findViewById(R.id.check_box)

            view.tag = holder
        } else {
            view = convertView
            holder = (convertView.tag as ViewHodlder)


        }
        if (null != mData[position].shopName) {
            view.findViewById<TextView>(R.id.tv_shop_name).text = mData[position].shopName
        }
        val childData: List<GoodCarBean> = mData[position].cars
        // A new child adapter is built on every bind, so selection and quantity live in the
        // GoodCarBean objects, not in the adapter.
        val childAdapter = ShopCarChildAdapter2(mContext, childData)
        view.findViewById<MyListView>(R.id.childRecyclerView)
            .setAdapter(childAdapter)

        childAdapter.setModifyCountListener(object : ShopCarChildAdapter2.ModifyCountListener {
            override fun onChangeNum(pos: Int, add: Int) {
                // Applies the delta in place, so goodsNum 3 with add -1 becomes 2, then forwards
                // it with the shop position and refreshes cart-wide totals.
                mData[position].cars[pos].goodsNum += add
                listener?.onChangeNum(position, pos, add)
                isSelectAll()
            }

            override fun onTotalPrice(
                price: Double,
                num: Int,
                isAllChecked: Boolean
            ) {
                // The child's totals cover one shop only, so only its all-checked flag is used
                // here, to sync the shop checkbox; the real totals come from isSelectAll.
                view.findViewById<CheckBox>(R.id.check_box).isChecked =
                    isAllChecked
                isSelectAll()

            }

            override fun onCheckBoxStatus(pos: Int, isChecked: Boolean) {

            }

            override fun onCommit(
                tag: String,
                ids: String,
                array: ArrayList<GoodCarBean>
            ) {

            }

        })
        childAdapter.notifyDataSetChanged()
        // Clears any checked-change listener left on a recycled checkbox; selection is driven by
        // the click listener below, so setting isChecked in code triggers nothing.
        view.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(null)

        childAdapter.isSelectAll()
        view.findViewById<CheckBox>(R.id.check_box).setOnClickListener {
            // By the time the click fires the checkbox has already toggled, so isChecked is the
            // new state pushed to all of this shop's goods.
            childAdapter.selectAll(view.findViewById<CheckBox>(R.id.check_box).isChecked)
            isSelectAll()
        }



        return view
    }


    /**
     * Sums goodsNum × goodsPrice over selected goods in all shops; for 2 × 10.0 and 1 × 5.5 it
     * reports 25.5 and 3. isAll starts false for an empty list and turns false at the first
     * unselected good; shops without goods leave it unchanged.
     */
    fun isSelectAll() {
        var totalPrice = 0.0
        var totalNum = 0
        var isAll = !ObjectUtils.isEmpty(mData)
        for (item in mData) {
            item.cars.forEach {
                if (it.isSelect) {
                    totalPrice += it.goodsNum * it.goodsPrice
                    totalNum += it.goodsNum
                } else {
                    isAll = false
                }
            }
        }
        listener?.onTotalPrice(
            totalPrice,
            totalNum,
            isAll
        )
    }

    /**
     * Sets isSelect on every good; totals accumulate only when checking, so unchecking reports 0.0
     * and 0.
     */
    fun selectAll(isCheck: Boolean) {

        LatteLoader.showLoading(loadingdialog)
        var totalPrice = 0.0
        var totalNum = 0
        mData.forEach {
            it?.cars?.forEach {
                it.isSelect = isCheck
                if (isCheck) {
                    totalPrice += it.goodsPrice * it.goodsNum
                    totalNum += it.goodsNum
                }
            }
        }
        // Rebinds every row so the shop and goods checkboxes show the new flags.
        notifyDataSetChanged()
        listener?.onTotalPrice(
            totalPrice,
            totalNum,
            isCheck
        )
        LatteLoader.dismissLoading(loadingdialog)
    }

    /**
     * Builds per-shop copies holding only the selected goods and hands them, with their
     * comma-joined carIds, to onCommit.
     */
    fun commit(tag: String) {
        var someGood = ArrayList<ShopCarBean>()
        var goodCarId = ""
        var payType = -1
        mData?.forEach {
            val newBean = ShopCarBean(
                ArrayList(),
                it.shopId,
                it.shopName,
                it.isSelect,
                it.allPrice
            )

            it?.cars?.forEach {
                if (it.isSelect) {
                    // The first selected good fixes payType; a selected good with another
                    // goodsType shows a toast and the return leaves commit entirely, because
                    // forEach is inline.
                    if (payType == -1 || payType == it.goodsType) {
                        if (payType == -1) {
                            payType = it.goodsType
                        }
                        newBean.cars.add(it)
                        goodCarId += it.carId + ","
                    } else {
                        toast("请选择相同支付方式的商品")
                        return
                    }
                }
            }
            if (!isEmpty(newBean.cars)) {
                someGood.add(newBean)
            }
        }
        if (isEmpty(someGood)) {
            toast("请选择商品")
            return
        }
        // A selection spread over more than one shop is rejected.
        if (someGood.size > 1) {
            toast("请选择同一个商家的商品进行提交")
            return
        }
        // Drops the trailing comma, so "5,9," becomes "5,9".
        if (goodCarId.endsWith(",")) {
            goodCarId = goodCarId.substring(0, goodCarId.length - 1)
        }
        listener?.onCommit(tag, goodCarId, someGood)
    }

    /**
     * No emptiness check: with nothing selected, onDelete gets an empty id string and an empty
     * list.
     */
    fun delete(tag: String) {
        var someGood = ArrayList<GoodCarBean>()
        var goodCarId = ""
        mData?.forEach {
            it?.cars?.forEach {
                if (it.isSelect) {
                    someGood.add(it)
                    goodCarId += it.carId + ","
                }
            }
        }


        if (goodCarId.endsWith(",")) {
            goodCarId = goodCarId.substring(0, goodCarId.length - 1)
        }
        listener?.onDelete(tag, goodCarId, someGood)

    }


    fun setModifyCountListener(listener: ModifyCountListener) {
        this.listener = listener
    }

    //自定义接口，用于回调按钮点击事件到Activity
    interface ModifyCountListener {
        fun onClickGood(bean: GoodCarBean)
        /**
         * pos is the shop index, childPos the index in that shop's cars, and add the quantity
         * delta.
         */
        fun onChangeNum(pos: Int, childPos: Int, add: Int)
        fun onCheckBoxStatus(pos: Int, isChecked: Boolean)

        fun onTotalPrice(
            price: Double,
            num: Int,
            isAllChecked: Boolean
        )

        fun onCommit(tag: String, ids: String, array: ArrayList<ShopCarBean>)

        fun onDelete(tag: String, ids: String, array: ArrayList<GoodCarBean>)
    }


}
