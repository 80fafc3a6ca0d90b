/*
 * Holds one customer feedback entry: its text, an attached URL, integer status and type codes, and
 * customer details.
 */
package com.sysarel.appui.model.bean

data class FeedbackRecordBean(
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Int,
    val feedbackContext: String,
    val feedbackId: String,
    val feedbackRemark: String,
    val feedbackStatus: Int,
    val feedbackType: Int,
    val feedbackUrl: String
)
