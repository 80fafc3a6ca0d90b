/*
 * Binds a shop's goods into rows with an image, a name and one action button whose label comes
 * from mType, which is fixed for the adapter's lifetime. The button is registered as a child click
 * target, so its clicks reach the adapter's item-child click listener. A private helper turns an
 * expiry Date into a remaining-time phrase.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyShopGoodsAdapter(
    private val mType: Int,
    layoutId: Int,
    data: List<GoodBean>
) : BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId, data) {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    private val df = DecimalFormat("#0.00")

    init {
        // DOWN truncates instead of rounding, so 9.999 formats as 9.99.
        df.roundingMode = RoundingMode.DOWN
    }

    override fun convert(helper: BaseViewHolder?, item: GoodBean) {
        if (helper == null) {
            return
        }
        val coverUrl = item.goodsImg
        if (coverUrl != null) {
            helper.itemView.findViewById<ImageView>(R.id.iv_good_img).loadPNG(coverUrl)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item.goodsName
        val button = helper.itemView.findViewById<Button>(R.id.button)
        // mType 1 or 3 labels the button 上架 and 2 labels it 下架. Any other value gives an empty
        // label, which hides the button below.
        val text = when(mType){
            1,3 -> { "上架" }
            2 -> { "下架" }
            else -> {""}
        }
        button.text = text
        helper.addOnClickListener(R.id.button)
        button.visibility = if(text.isEmpty()){
           View.GONE
        }else{
            View.VISIBLE
        }
    }

    /**
     * 计算剩余时间
     */
    private fun getFormatTimeSpan(dateTime: Date?): String {
        // A null date returns this empty string.
        var result = ""
        if (dateTime != null) {
            val past = dateTime.time
            val now = Date().time
            // This is the number of seconds until dateTime; it is negative once the date has
            // passed, which returns 已到期.
            val diff = (past - now) / 1000 //相差的秒数
            result = "已到期"
            if (diff >= 0) {
                // Integer division picks the largest whole unit. For example, 90000 seconds gives
                // day 1 and 1 天后过期, while 5400 seconds gives day 0, hour 1 and 1 小时后过期.
                val day = diff / (24 * 3600)//几天
                if (day >= 1) {
                    return "$day 天后过期"
                }
                val hour = diff / 3600//几小时
                if (hour >= 1) {
                    return "$hour 小时后过期"
                }
                val min = diff / 60//相差的分钟
                if (min >= 1) {
                    return "$min 分后过期"
                }
                // This is reached only with under 60 seconds left, so 30 seconds returns 30 秒后过期,
                // while exactly 0 seconds falls through to 已到期.
                if (min <= 1 && diff >= 1) {
                    return "$diff 秒后过期"
                }
            }
        }
        return result
    }
}
