/*
 * Immutable data class for one money record entry in the paged list that the presenter passes to
 * the view.
 */
package com.sysarel.appui.mvp.mine

data class MoneyRecordBean(

	val createTime: String,

	val customerId: String,

	val id: Int,

	val moneyType: Int,

	val profitAmount: Double,

	val profitRemark: String,

	val profitStatus: Int
)
