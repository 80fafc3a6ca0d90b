/*
 * Binds message entries to rows with a rounded image, title, raw creation time text and
 * HTML-rendered content. The content string is parsed into a Spanned with the Html API form that
 * fits the running SDK level. The class also holds a date formatter, a truncating number format
 * and a helper that turns a future expiry date into a countdown label in days, hours, minutes or
 * seconds.
 */
package com.sysarel.appui.ui.adapter

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.InfoBean
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * desc   :消息列表适配器
 */
class InformationAdapter(private val mType: Int, layoutResId: Int, data: MutableList<InfoBean>) : BaseQuickAdapter<InfoBean, BaseViewHolder>(layoutResId, data) {
    private val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
    private val df: DecimalFormat

    init {
        // The pattern #0 with RoundingMode.DOWN drops the fraction, so 2.9 formats as 2 and -2.9
        // as -2.
        df = DecimalFormat("#0")
        df.roundingMode = RoundingMode.DOWN
    }

    override fun convert(helper: BaseViewHolder?, bean: InfoBean?) {
        helper?.let {
            val itemView = it.itemView
            itemView?.let { view ->
                if (bean==null){
                    return
                }
                val image = view.findViewById<RoundedImageView>(R.id.itemPic)
                image.loadPNG(bean.newsImage)
                view.findViewById<TextView>(R.id.title).text = bean.newsName
                view.findViewById<TextView>(R.id.dateTime).text =bean.createTime

                var span: Spanned
                // The overload that takes a flag exists only from API 24, so older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    span = Html.fromHtml(bean.newsContext, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    span = Html.fromHtml(bean.newsContext)
                }
                it.getView<TextView>(com.faceunity.R.id.content)?.let {
                    it.text=span
                }
            }
        }

    }

    private fun getFormatTimeSpan(dateTime: Date?): String {
        if (dateTime != null) {
            var desc = "已到期"
            val now = Date()

            val seconds = (dateTime.time - now.time) / 1000

            if (seconds >= 0) {
                // Integer division truncates, so a date 90000 seconds away gives 1 day, and 5400
                // seconds gives 1 hour.
                if (seconds / (24 * 3600) >= 1) { //day

                    val day = seconds / (24 * 3600)
                    desc = "$day 天后过期"
                } else if (seconds / 3600 >= 1) {//hour

                    val hour = seconds / 3600
                    desc = "$hour 小时后过期"
                } else if (seconds / 60 >= 1) {//minute

                    val minute = seconds / 60
                    desc = "$minute 分后过期"
                } else if (1 <= seconds && 60 >= seconds) {
                    desc = "$seconds 秒后过期"
                }
            }
            return desc
        }
        return ""
    }

}
