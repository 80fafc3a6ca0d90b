package com.sysarel.appui.model.bean

/**
 * 商家入驻
 */
data class BusinessPostBody(
    var cardBack: String? = "",
    var cardFront: String? = "",
    var loginPass: String? = "",
    var shopAddress: String? = "",
    var shopLicense: String? = "",
    var shopLogo: String? = "",
    var shopName: String? = "",
    var shopPhone: String? = "",
    var shopRebate: String,
    var shopService: String? = "",
    var token: String? = "",
    var shopImages: Array<String>? = arrayOf(),
)
