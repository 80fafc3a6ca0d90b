/*
 * One entry of the paged list that the cash record presenter passes to its view.
 */
package com.sysarel.appui.mvp.mine

data class CashRecordBean(
    //提现记录
    val createDate: Long,
    val id: Int,
    val cuId: Int,
    //提现数额
    val num: Double,
    val status: Int,
    val type: Int,
    val remark: String
)
