/*
 * Holds one page of feedback records along with the page's current, pages, size and total counts.
 */
package com.sysarel.appui.model.bean

data class FeedbackRecordData(
    val records: MutableList<FeedbackRecordBean>,
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
