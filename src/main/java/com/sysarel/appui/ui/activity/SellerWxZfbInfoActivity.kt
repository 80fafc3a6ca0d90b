/*
 * Shows a seller's Alipay or WeChat payee details from a TradePay passed under "bean". It loads
 * payeeUrl as a payment-code image that opens full-screen in a popup. initView calls
 * initOpenBigPicture first, because the image's click handler uses the lateinit popupWindow and
 * view that it sets. payeeType picks the title and label: 1 gives the Alipay text and 2 the WeChat
 * text, and any other value keeps the layout's text. Tapping the account copies it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.model.bean.TradePay
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.widget.square.SquareImageView
import com.sysarel.mvplib.widget.CTitleBar

/**
 * 卖家支付信息
 * */
class SellerWxZfbInfoActivity : BaseVMActivity<NoViewModel>() {
    companion object {
        fun intent(context: Context, bean: TradePay) {
            val intent = Intent(context, SellerWxZfbInfoActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            // 2: left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }

        // Must come before the click handler below is set up: popupWindow and view are lateinit
        // and would throw if read before this assigns them.
        initOpenBigPicture()

        (intent.getSerializableExtra("bean") as TradePay).let {
            // Only 1 and 2 are matched, and nothing is thrown otherwise. For other values, name
            // and account are still filled by the code after the when.
            when (it.payeeType) {
                1 -> {
                    findViewById<CTitleBar>(R.id.titlebar).centerTextView.text = "支付宝信息"
                    findViewById<TextView>(R.id.tv_payname).text = "支付宝账号"
                    it.payeeName?.let {
                        findViewById<TextView>(R.id.tv_name).text = it
                    }
                    it.payeeAccount?.let {
                        findViewById<TextView>(R.id.tv_account).text = it
                    }
                }
                2 -> {
                    // This branch sets only the title and label. Name and account come from the
                    // shared assignments below.
                    findViewById<CTitleBar>(R.id.titlebar).centerTextView.text = "微信信息"
                    findViewById<TextView>(R.id.tv_payname).text = "微信账号"
                }
            }
            // Runs for every payeeType, so the name and account show whenever they are non-null.
            it.payeeName?.let {
                findViewById<TextView>(R.id.tv_name).text = it
            }
            it.payeeAccount?.let {
                findViewById<TextView>(R.id.tv_account).text = it
            }
            it.payeeUrl?.let {
                // Loads the small code image. Each tap loads the same URL again into the popup's
                // iv_big_pic rather than once up front.
                ImageLoaderUtil.getInstance().loadImagePayCode(this, it, findViewById<SquareImageView>(R.id.iv_code))
                findViewById<SquareImageView>(R.id.iv_code).click {
                    // Centres the popup on the root layout with zero offsets; it fills the window
                    // because of its MATCH_PARENT size.
                    popupWindow.showAtLocation(findViewById<LinearLayout>(R.id.rootView),Gravity.CENTER,0,0)
                    ImageLoaderUtil.getInstance().loadImagePayCode(this, it, view.findViewById<ImageView>(R.id.iv_big_pic))
                }
            }
        }

        findViewById<TextView>(R.id.tv_account).click {
            copyText(findViewById<TextView>(R.id.tv_account).text)
        }
    }

    /**
     * Created once in initOpenBigPicture and reused for every tap on the code image.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Root of pop_big_pic; each tap loads the full-size image into its iv_big_pic.
     */
    lateinit var view: View


    /**
     * 展开大图
     */
    private fun initOpenBigPicture() {
        popupWindow = PopupWindow()
        // Inflated with a null parent, so the XML root's layout params are dropped and the popup's
        // width and height set below decide its size.
        view = LayoutInflater.from(this).inflate(R.layout.pop_big_pic, null)
        popupWindow.contentView = view
        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(null)
        // A focusable popup takes key events, so the back key closes it before it reaches the
        // activity.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // Tapping the enlarged image closes the popup and returns to the details screen.
        view.findViewById<ImageView>(R.id.iv_big_pic).click {
            popupWindow.dismiss()
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_seller_wx_zfb
    }

    override fun initData() {
    }

}
