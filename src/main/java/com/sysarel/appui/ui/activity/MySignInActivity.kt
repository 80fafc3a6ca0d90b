/*
 * Shows a daily sign-in screen. On load it asks the view model for the signed dates, marks this
 * month's signed days on CIV and disables the sign button if today is among them. Tapping the
 * button calls pushSign. Each pushSign result opens a full-screen popup with the reward, marks
 * today on CIV and reloads the sign data. initView must build the popup before any pushSign result
 * arrives, because that observer reads both lateinit fields.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_sign_in.*

import java.util.Calendar

class MySignInActivity : BaseVMActivity<CommentViewModel>() {

    /**
     * Created once in initPop and reused for every successful sign-in; reading it before initView
     * runs throws, since it is lateinit.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * Inflated popup content, kept so the pushSign observer can find tv_sign_money inside it.
     */
    private lateinit var view: View

    override fun initView(savedInstanceState: Bundle?) {
        initPop()
    }

    private fun initPop() {
        popupWindow = PopupWindow()
        view =
                LayoutInflater.from(this).inflate(R.layout.pop_sign, null)
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(null)
        // With focus and outside touches turned off, tapping outside leaves the popup open;
        // tv_confirm dismisses it.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        tvConfirm.click() {
            popupWindow.dismiss()

        }
    }

    override fun getLayoutResId() = R.layout.activity_sign_in


    override fun initData() {
        val instance = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so adding 1 matches the two-digit month in the date
        // strings, e.g. March gives 2 + 1 = 3.
        val currentMonth = instance.get(Calendar.MONTH) + 1
        val currentDay = instance.get(Calendar.DAY_OF_MONTH)
        val cheakDays = arrayListOf<Int>()
        viewModel.getSignData()
        viewModel.selectSign.observe(this, Observer { mData ->
            cheakDays.clear()
            for (i in mData) {
                // Reads characters 5–6 as month and 8–9 as day: a string ending "-03-07" with
                // currentMonth 3 adds day 7. The year is not compared, and a non-numeric month
                // gives null, which never equals currentMonth.
                if (currentMonth == i.substring(5, 7).toIntOrNull()) cheakDays.add(
                        i.substring(8, 10).toInt()
                )
            }
            for (i in cheakDays) {
                // Today is already signed, so show the selected icon and disable the button to
                // stop another pushSign.
                if (i == currentDay) {
                    iv_sign.background = ContextCompat.getDrawable(
                            this,
                            R.mipmap.sign_icon_selected
                    )
                    iv_sign.isEnabled = false
                }
            }
            CIV.initCheakDays(cheakDays)
        })
        viewModel.pushSign.observe(this, Observer {
            //弹pop
            popupWindow.showAtLocation(
                    ll_root,
                    Gravity.CENTER, 0, 0
            )
            val tv_sign_money: TextView = view.findViewById(R.id.tv_sign_money)
            // Falls back to 0 when the response carries no data.
            tv_sign_money.setText("恭喜获得 ${it.data ?: 0} GDA")
            // Marks today on CIV at once; the following reload re-runs the selectSign observer,
            // which also disables iv_sign.
            CIV.cheakInToday()
            viewModel.getSignData()
        })
    }

    override fun setListener() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    TextWebActivity.intent(this@MySignInActivity, "9")
                }
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
            }
        })
        iv_sign.click {
            viewModel.pushSign()
        }
    }
}
