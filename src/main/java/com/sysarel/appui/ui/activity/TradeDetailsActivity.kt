/*
 * Shows the details of one trade record passed in the launching intent. The title, counterparty
 * and payment rows change depending on whether the logged-in customer matches the record's mallId
 * or its buyId. initView builds a full-screen popup that is reused to show the trade voucher
 * enlarged. initData reads the "bean" extra and hands it to refreshData, which fills the views and
 * stores the counterparty's payment methods in payZfb, payWx and payBank. The row clicks wired in
 * setListener read those fields only when tapped, so a row opens a seller info screen only after
 * refreshData has filled its field.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.callPhone
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.model.bean.TradePay
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import kotlinx.android.synthetic.main.activity_order_details.*

class TradeDetailsActivity : BaseVMActivity<DealViewModel>() {

    private var imageUrl: String? = null
    private var bean: TradeRecordBean? = null
    private var tradeId: String? = null

    // Set only in the buyId branch of refreshData and never cleared, so each holds the last
    // matching entry from payList.
    private var payZfb: TradePay? = null
    private var payWx: TradePay? = null
    private var payBank: TradePay? = null
    // Lateinit: it is assigned in initOpenBigPicture, and the voucher click handlers in
    // refreshData use it when they run.
    lateinit var popupWindow: PopupWindow

    // Content view of popupWindow; the handlers look up iv_big_pic in it on every tap to load the
    // enlarged voucher.
    lateinit var view: View

    override fun getLayoutResId(): Int {
        return R.layout.activity_order_details;
    }

    override fun initView(savedInstanceState: Bundle?) {
        initOpenBigPicture()
        // Hides ll_below for every record.
        ll_below.visibility = View.GONE
    }


    override fun initData() {
        tv_order_time.visibility = View.GONE
        // The appeal button is always disabled here, with the default background applied.
        tv_appeal.isEnabled = false
        tv_appeal.setBackgroundResource(R.drawable.bg_btn_default_sub)
        // If the extra is missing, nothing is filled in and the layout defaults stay; if it is
        // some other type, the cast below throws ClassCastException.
        val beanExtra = intent.getSerializableExtra("bean")
        if (beanExtra != null) {
            bean = beanExtra as TradeRecordBean
            tradeId = bean?.tradeId
            refreshData(bean)
        }
    }

    override fun setListener() {
        iv_back.click { onBackPressed() }
        // Does nothing on tap while payBank is still null.
        ll_bank.setOnClickListener {
            payBank?.apply {
                SellerBankInfoActivity.intent(this@TradeDetailsActivity, this)
            }
        }

        ll_zfb.setOnClickListener {
            payZfb?.apply {
                SellerWxZfbInfoActivity.intent(this@TradeDetailsActivity, this)
            }
        }
        ll_wx.setOnClickListener {
            payWx?.apply {
                SellerWxZfbInfoActivity.intent(this@TradeDetailsActivity, this)
            }
        }
        tv_trade_order.click {
            // Copies the trade serial that refreshData wrote into this view.
            this.copyText(tv_trade_order.text)
        }
    }

    private fun initOpenBigPicture() {
        popupWindow = PopupWindow()
        view = LayoutInflater.from(this).inflate(R.layout.pop_big_pic, null)
        popupWindow.contentView = view
        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        // A focusable, outside-touchable full-screen popup; tapping the enlarged image is the
        // explicit way to close it.
        popupWindow.setBackgroundDrawable(null)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        view.findViewById<ImageView>(R.id.iv_big_pic).click {
            popupWindow.dismiss()
        }
    }


    private fun refreshData(bean: TradeRecordBean?) {
        // A null bean leaves every view as it is.
        bean?.run {
            val customerId = PreferenceCache.getCustomerId()
            // mallId is checked first, so a customer equal to both ids gets the "赠送" branch. A
            // customer equal to neither id skips the branch, leaving the title, status,
            // counterparty and payment rows at their layout defaults.
            when (customerId) {
                mallId  -> {
                    tv_order_details_title.text = "赠送"
                    // A status other than 4, 5 or 6 sets no status text and wires no tap on
                    // iv_img.
                    when (tradeStatus) {
                        4 -> {//已完成
                            order_details_tv_type.text = "已完成"
                            iv_img.click {
                                // Here the popup opens before the voucher check, so with a null
                                // tradeVoucher it shows without loading an image. Status 6 opens
                                // it only when a voucher exists.
                                popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0)
                                tradeVoucher?.apply {
                                    ImageLoaderUtil.getInstance().loadImageCenterInside(
                                        this@TradeDetailsActivity,
                                        this,
                                        view.findViewById(R.id.iv_big_pic)
                                    )
                                }
                            }
                        }
                        5 -> {//已取消
                            order_details_tv_type.text = "已取消"
                            // INVISIBLE rather than GONE keeps the image's space in the layout.
                            iv_img.isClickable = false
                            iv_img.visibility = View.INVISIBLE
                        }
                        6 -> {//申诉中
                            order_details_tv_type.text = "申诉中"
                            iv_img.click {
                                tradeVoucher?.apply {
                                    popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0)
                                    ImageLoaderUtil.getInstance().loadImageCenterInside(
                                        this@TradeDetailsActivity,
                                        this,
                                        view.findViewById(R.id.iv_big_pic)
                                    )
                                }
                            }
                        }
                    }
                    // On this side the counterparty shown and dialled is the buyer.
                    tv_username.text = buyName ?: ""
                    order_details_tv_contact.click {
                        callPhone(buyPhone ?: "")

                    }
                    // All payment rows and their divider lines are hidden, so no payment method is
                    // offered on this side.
                    line_bank.visibility = View.GONE
                    line_zfb.visibility = View.GONE
                    line_wx.visibility = View.GONE
                    ll_bank.visibility = View.GONE
                    ll_zfb.visibility = View.GONE
                    ll_wx.visibility = View.GONE
                }
                buyId -> {
                    tv_order_details_title.text = "求赠"
                    when (tradeStatus) {
                        4 -> {//已完成
                            order_details_tv_type.text = "已完成"
                            iv_img.click {
                                popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0)
                                tradeVoucher?.apply {
                                    ImageLoaderUtil.getInstance().loadImageCenterInside(
                                        this@TradeDetailsActivity,
                                        this,
                                        view.findViewById(R.id.iv_big_pic)
                                    )
                                }
                            }
                        }
                        5 -> {//已取消
                            order_details_tv_type.text = "已取消"
                            iv_img.isClickable = false
                            iv_img.visibility = View.INVISIBLE
                        }
                        6 -> {//申诉中
                            order_details_tv_type.text = "申诉中"
                            iv_img.click {
                                tradeVoucher?.apply {
                                    popupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0)
                                    ImageLoaderUtil.getInstance().loadImageCenterInside(
                                        this@TradeDetailsActivity,
                                        this,
                                        view.findViewById(R.id.iv_big_pic)
                                    )
                                }
                            }
                        }
                    }
                    // On this side the counterparty shown and dialled is the mall side.
                    tv_username.text = mallName ?: ""
                    order_details_tv_contact.click {//联系对方
                        callPhone(mallPhone ?: "")

                    }
                    // Null entries and entries with a null payeeAccount are skipped, and unknown
                    // payeeType values are ignored. If two entries share a type, the later one
                    // wins: for example, two type-1 entries leave payZfb as the second.
                    payList.forEach {
                        it?.apply {
                            if (payeeAccount != null) {
                                when (payeeType) {
                                    1 -> {
                                        payZfb = it
                                    }
                                    2 -> {
                                        payWx = it
                                    }
                                    3 -> {
                                        payBank = it
                                    }
                                }
                            }
                        }
                    }
                    // Rows are only switched to VISIBLE here, never hidden, so a row with no
                    // payment method keeps its layout default.
                    if (payBank != null) {
                        ll_bank.visibility = View.VISIBLE
                        line_bank.visibility = View.VISIBLE
                    }
                    if (payZfb != null) {
                        ll_zfb.visibility = View.VISIBLE
                        line_zfb.visibility = View.VISIBLE
                    }
                    if (payWx != null) {
                        ll_wx.visibility = View.VISIBLE
                        line_wx.visibility = View.VISIBLE
                    }


                }
            }
            tv_order_price.text = "${tradePrice.doubleToStr(2)}"
            tv_order_num.text = moneyNum.doubleToStr(2) + " 茶叶"
            // Formats the raw product once rather than multiplying the two shown values. For
            // example, 0.333 × 3 gives 0.999 before formatting, not 0.33 × 3 = 0.99.
            tv_order_price_all.text = "${(tradePrice * moneyNum).doubleToStr(2)}"
            tradeVoucher?.apply {
                // The thumbnail is loaded for every status, including status 5, where iv_img is
                // invisible.
                ImageLoaderUtil.getInstance().loadImagePayCode(
                    this@TradeDetailsActivity,
                    this,
                    iv_img
                )
            }
            tv_trade_order.text = tradeSerial
            order_Details_tv_r3.text = tradeMatchTime
        }
    }

}
