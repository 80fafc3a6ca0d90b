/*
 * Shows a centered popup for exchanging against one counterparty record, with a page for entering
 * an amount and a page for entering a quantity under two tabs. onCreate first registers LiveData
 * observers on the view model, using the hosting AcceptanceActivity as owner. It then requests the
 * coin data and both fee rates, starts a 40-second auto-dismiss countdown and links the tabs to a
 * two-page ViewPager built by inflateView. The observed rmbPrice is stored in price, which the
 * pages' text watchers and the amount page's submit listener read. onDismiss stops the timer and
 * removes the observers, and several steps cast the context to AcceptanceActivity, so the popup
 * must be created with one.
 */
package com.sysarel.appui.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.CenterPopupView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.AcceptanceTradeListRecord
import com.sysarel.appui.ui.activity.AcceptanceActivity
import com.sysarel.appui.ui.viewmodel.AcceptanceViewModel
import java.text.NumberFormat

/**
 * tradType 2 selects the buy labels and the buy fee note, and 1 selects the sell fee note. Any
 * other value gets the sell labels and no fee note. data supplies the customerId that the submit
 * listeners send.
 */
class AcceptancePopup constructor(
    context: Context,
    var data: AcceptanceTradeListRecord,
    var viewModel: AcceptanceViewModel,
    var tradType: Int
) :
    CenterPopupView(context) {

    var mContext: Context = context
    var mCoinName: String? = null
    /**
     * Created and started in onCreate and set back to null in onDismiss.
     */
    private var popupCounterDown: PopupCounterDown? = null
    /**
     * Lets the inner timer class dismiss this popup from onFinish.
     */
    var popup: AcceptancePopup = this

    /**
     * lateinit: each is set only when its rate LiveData emits, and reading it earlier throws.
     */
    private lateinit var mBuyRate: String
    private lateinit var mSellRate: String

    /**
     * Cancelling the timer stops a later onFinish from dismissing again. removeObservers(owner)
     * drops every observer tied to the activity on these three LiveData, including any the
     * activity registered itself. Without it, reopening the popup would add another set of
     * observers that still write into this popup's views.
     */
    override fun onDismiss() {

        popupCounterDown?.cancel()
        popupCounterDown = null

        viewModel.acceptanceBuyRate.removeObservers(mContext as AcceptanceActivity)
        viewModel.coinBuy.removeObservers(mContext as AcceptanceActivity)
        viewModel.acceptanceSellRate.removeObservers(mContext as AcceptanceActivity)
    }

    override fun onCreate() {

        // Observers are attached before the requests further down, so the replies reach them. The
        // ?. calls allow for the pager page holding that view not being attached yet.
        viewModel.coinBuy.observe((mContext as AcceptanceActivity), Observer {
            mCoinName = it.coinName
            findViewById<TextView>(R.id.child1_tv_4)?.setText("0.00" + mCoinName)
            if (tradType == 2) {
                findViewById<TextView>(R.id.popup_tv_1).setText("购买" + it.coinName)
            }else{
                findViewById<TextView>(R.id.popup_tv_1).setText("出售" + it.coinName)
            }
            // Until this first emission price stays 1.0, so both pages treat one coin as costing
            // one currency unit.
            price = it.rmbPrice
            findViewById<TextView>(R.id.popup_tv_3).setText("￥" + it.rmbPrice)
        })

        viewModel.acceptanceBuyRate.observe((mContext as AcceptanceActivity), Observer {
            // Formats the fraction as a percentage with the default percent formatter, e.g. 0.05
            // shows 5%.
            mBuyRate = NumberFormat.getPercentInstance().format(it.toDouble())
            if (tradType == 2) {
                findViewById<TextView>(R.id.child1_tv_5)?.setText("注：购买将收取 ${mBuyRate}手续费")
                findViewById<TextView>(R.id.child2_tv_5)?.setText("注：购买将收取 ${mBuyRate}手续费")
            }
        })


        viewModel.acceptanceSellRate.observe((mContext as AcceptanceActivity), Observer {
            mSellRate = NumberFormat.getPercentInstance().format(it.toDouble())
            if (tradType == 1) {
                findViewById<TextView>(R.id.child1_tv_5)?.setText("注：出售将收取 ${mSellRate}手续费")
                findViewById<TextView>(R.id.child2_tv_5)?.setText("注：出售将收取 ${mSellRate}手续费")
            }
        })

        // Both rates are requested whatever tradType is; the observers decide which one is shown.
        viewModel.coinBuy("1")

        viewModel.selectAcceptRate("1")
        viewModel.selectAcceptRate("2")

        // 40 s in total with 1 s ticks. onTick shows the whole seconds left by integer division,
        // e.g. 12500 ms shows 12.
        popupCounterDown = PopupCounterDown(40000, 1000)
        popupCounterDown?.start()


        // Tab order must match page order in inflateView: tab 0 is the amount page and tab 1 is
        // the quantity page.
        var tab = findViewById<TabLayout>(R.id.tabLayout).newTab() //布局 TabLayout 里面获取一个新的 tab
        if (tradType == 2) {
            tab?.setText("按价格购买")
        } else {
            tab?.setText("按价格出售")
        }

        findViewById<TabLayout>(R.id.tabLayout).addTab(tab!!)
        tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
        if (tradType == 2) {
            tab?.setText("按数量购买")
        } else {
            tab?.setText("按数量出售")
        }

        findViewById<TabLayout>(R.id.tabLayout).addTab(tab)

        // The page count of 2 must equal the number of tabs added above.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page is inflated without a parent and attached here. destroyItem removes
                // the same view object that isViewFromObject compares.
                val view: View = inflateView(position)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun getCount(): Int {
                return 2
            }

        }

        // Keeps both pages attached, so the timer, the text watchers and the submit listeners can
        // reach either page's views through the popup's findViewById.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2

        // This listener and the tab listener below keep the pager and the tabs in step in both
        // directions.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout))
        )

        //Tab 的切换关联ViewPager
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Position 0 builds the amount page; any other position builds the quantity page.
     */
    private fun inflateView(position: Int): View {
        if (position == 0) {
            val view: View =
                LayoutInflater.from(mContext).inflate(R.layout.acceptance_popup_vp_child1, null)
            view.findViewById<TextView>(R.id.child1_tv_6).setOnClickListener(object :
                OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }

            })

            if (tradType == 2) {
                view.findViewById<EditText>(R.id.child1_et).hint = "请输入购买金额"
            } else {
                view.findViewById<EditText>(R.id.child1_et).hint = "请输入出售金额"
            }
            // ChildOneClickListener later reads child1_et and price from this popup.
            view.findViewById<TextView>(R.id.child1_tv_9)
                .setOnClickListener(ChildOneClickListener(this))
            //添加文本改变监听
            view.findViewById<EditText>(R.id.child1_et).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Shows the entered amount divided by the unit price as the quantity, and echoes the amount.
                override fun afterTextChanged(s: Editable?) {

                    // Empty or non-numeric text counts as 0.0. At price 6.5, an amount of 100
                    // gives 100/6.5 ≈ 15.38 before getDouble_2, followed by the coin name. The
                    // price check avoids dividing by zero.
                    val amount = s.toString().toDoubleOrNull() ?: 0.0
                    findViewById<TextView>(R.id.child1_tv_4).setText((if (price == 0.0) 0.0 else amount / price).getDouble_2() + mCoinName)

                    // Echoes the raw text, not the parsed number.
                    findViewById<TextView>(R.id.child1_tv_7).setText("￥" + s.toString())
                }
            })

            return view
        } else {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.acceptance_popup_vp_child2, null)
            view.findViewById<TextView>(R.id.child2_tv_6).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }

            })

            // ChildTwoClickListener later reads child2_et from this popup.
            view.findViewById<TextView>(R.id.child2_tv_9).setOnClickListener(ChildTwoClickListener(this))


            if (tradType == 2) {
                view.findViewById<EditText>(R.id.child2_et).hint = "请输入购买数量"
            } else {
                view.findViewById<EditText>(R.id.child2_et).hint = "请输入出售数量"
            }

            view.findViewById<EditText>(R.id.child2_et).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Unparsable text counts as 0. For example, quantity 2 at price 6.5 shows ￥
                    // followed by 13.0 passed through getDouble_2.
                    val quantity = s.toString().toDoubleOrNull() ?: 0.0
                    findViewById<TextView>(R.id.child2_tv_7).setText("￥" + (quantity * price).getDouble_2())
                }
            })
            return view
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.acceptance_popup
    }

    inner class PopupCounterDown constructor(total: Long, interval: Long) :
        CountDownTimer(total, interval) {
        /**
         * Writes to the countdown views on both pages each second.
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.child1_tv_8).setText((millisUntilFinished / 1000).toString() + "s后自动取消")
            findViewById<TextView>(R.id.child2_tv_8).setText((millisUntilFinished / 1000).toString() + "s后自动取消")
        }

        /**
         * Dismissing runs onDismiss, which cancels this timer and removes the observers.
         */
        override fun onFinish() {
            popup.dismiss()
        }

    }

    /**
     * Unit price shown with ￥. Each rmbPrice emission replaces it, and the amount watcher, the
     * quantity watcher and ChildOneClickListener read it.
     */
    @JvmField
    var price = 1.0

}
