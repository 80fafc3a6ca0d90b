package com.sysarel.appui.model.bean

/**
 * 一条评论；点赞状态与点赞数随点赞改变
 */
data class CommentRecord(
    val customerHead: String?,
    val customerName: String?,
    val evaluateCentext: String?,
    val createTime: String?,
    val updateTime: String?,
    val snapshotUrl: String?,
    val evaluateId: String,
    var flagLike: Int,
    var likeCount: String?
)
