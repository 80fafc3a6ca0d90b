/*
 * Gson model of the order response; missing fields stay null.
 */
package com.sysarel.appui.helper

import com.google.gson.annotations.SerializedName

/**
 * 微信支付下单的回答：服务器签好的 PayReq 各字段
 */
class WeChatPayResponse {
    var payInfo: PayInfoBean? = null

    class PayInfoBean {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        /**
         * package is a Java keyword, so the JSON key package is mapped to packageX.
         */
        @SerializedName("package")
        var packageX: String? = null
        var sign: String? = null
    }
}
