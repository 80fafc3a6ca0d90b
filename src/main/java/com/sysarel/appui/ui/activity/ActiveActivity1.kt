/*
 * Shows a timed money-grab event screen: it loads the event window and rule text from
 * ActiveViewModel and updates the labels, button image and countdown from the current clock. The
 * rushFinancData observer chooses one of three states by comparing System.currentTimeMillis() with
 * rushFinancStar and rushFinancEnd. Only the running state wires the button to
 * viewModel.rushFinac(), whose reply arrives through rushFinanc as a toast. That state also starts
 * a TimeCount that writes minutes and seconds into tv_minute and tv_second until the end time. The
 * field time holds the single live timer, and onDestroy cancels it.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.ActiveViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_active1.*
import java.text.SimpleDateFormat
import java.util.Date

class ActiveActivity1 : BaseVMActivity<ActiveViewModel>() {
    /**
     * The one running countdown; it is replaced on each running-state emission and cleared on
     * destroy, so at most one timer writes to the clock views.
     */
    var time: TimeCount? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_active1
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, content: String?) {
                if (action == com.wuhenzhizao.titlebar.widget.CommonTitleBar.ACTION_LEFT_BUTTON){
                    onBackPressed()
                }
                if (action== CommonTitleBar.ACTION_RIGHT_TEXT){
                    IntentUtils.startActivity(ActiveRecordsActivity::class.java)
                }
            }

        })
        viewModel.rushFinancData.observe(this,{
            it?.let {itt->
                tv_time_start.text = "开始时间：${formatData(itt.rushFinancStar)}"
                val currentTimeMillis = System.currentTimeMillis()
                // Before the start the total amount is shown with a 00:00 clock and no click
                // handler; the start check uses the moment the observer runs, not a live clock.
                if (currentTimeMillis < itt.rushFinancStar) {
                    textView9.text=itt.rushFinancTotalMoney.getDouble_2().toString()
                    tv_minute.text = "00"
                    tv_second.text = "00"
                    tv_status.text = "活动未开始"
                    iv_btn.setImageResource(R.mipmap.ic_active_btn_start)
                } else {

                    if (! (itt.rushFinancStar >currentTimeMillis||itt.rushFinancEnd<=currentTimeMillis)){
                        textView9.text=itt.rushFinancMoney.getDouble_2().toString()
                        tv_status.text = "活动进行中"
                        iv_btn.setImageResource(R.mipmap.ic_active_btn_cur)
                        iv_btn.click {
                            viewModel.rushFinac()
                        }
                        // Stop any earlier timer first; otherwise a second emission would leave
                        // two timers writing to the same views. onFinish resets the clock to 00:00
                        // before the new timer starts.
                        if (time!=null){
                            time?.onFinish()
                            time?.cancel()
                            time=null
                        }
                        // The duration is the time left until the end, e.g. an end 90,500 ms away
                        // gives a first tick of 01:30.
                        time = TimeCount(itt.rushFinancEnd - currentTimeMillis, 1000)
                        time?.start()
                    }


                    // After the end the amount is zeroed and the end image is shown.
                    if (currentTimeMillis>itt.rushFinancEnd){
                        textView9.text = "0"
                        tv_minute.text = "00"
                        tv_second.text = "00"
                        tv_status.text = "活动已结束"
                        iv_btn.setImageResource(R.mipmap.ic_active_btn_end)
                    }

                }
            }
        })
        viewModel.ruleData.observe(this, {
            it?.let {
                it.ruleContext?.let {ctx->
                    tv_content.text =Html.fromHtml(ctx)
                }
            }
        })

        viewModel.rushFinanc.observe(this){
            toast(it)
        }

        // The observers above are registered before these requests, so results delivered through
        // the LiveData reach them.
        viewModel.getRuleData("11")
        viewModel.getRushFinacData()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from touching views after the activity is destroyed.
        time?.onFinish()
        time?.cancel()
        time=null
    }



    fun formatData(time: Long): String {
        // Formats in the device's default time zone, to the minute.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(Date(time))
    }


    // 计时器计算类
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Resets the clock to 00:00 when the countdown runs out, and also when the activity calls
         * it directly before cancelling.
         */
        override fun onFinish() { // 计时完毕时触发
            tv_minute.text = "00"
            tv_second.text = "00"
        }

        override fun onTick(millisUntilFinished: Long) { // 计时过程显示
            // Worked example: 125,400 ms becomes 125 s, so minute 2 and second 5, shown as "02"
            // and "05". Minutes are not capped, so two hours shows as 120.
            val seconds = millisUntilFinished / 1000
            val minute = (seconds / 60).toInt()
            val second = seconds % 60

            if (minute < 10) {
                tv_minute.text = ("0$minute")
            } else {
                tv_minute.text = (minute.toString() + "")
            }
            if (second < 10) {
                tv_second.text = ("0$second")
            } else {
                tv_second.text = (second.toString() + "")
            }
        }
    }



}
