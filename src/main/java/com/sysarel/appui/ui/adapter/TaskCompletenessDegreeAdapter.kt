/*
 * Binds rows of task completion records, showing the watched time, the completion percentage and
 * the creation time.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.TaskViewModel

/**
 * 任务完成度
 */
class TaskCompletenessDegreeAdapter(
        layoutId: Int, data: List<TaskViewModel.TaskCompletenessBean>) :
        BaseQuickAdapter<TaskViewModel.TaskCompletenessBean, BaseViewHolder>(
                layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: TaskViewModel.TaskCompletenessBean?) {

        // A null item is skipped, so the recycled row keeps its old text.
        if (item != null) {
            holder.setText(R.id.watchDuring, getFormatDuring(item.videoSecond))
                    .setText(R.id.finishRate, item.finishRate.toString() + "%")
                    .setText(R.id.finishTime, item.createTime)
        }

    }

    /**
     * Reports only the largest whole unit and drops the rest: 59 gives seconds, 3599 gives 59
     * minutes and 7200 gives 2 hours. Negative values give "0秒", without the space that the other
     * branches add.
     */
    private fun getFormatDuring(videoSecond: Int): String {
        if (videoSecond < 0) {
            return "0秒"
        } else if (videoSecond < 60) {
            return videoSecond.toString() + " 秒"

        } else if (videoSecond < 60 * 60) {
            return (videoSecond / 60).toString() + " 分钟"
        } else {
            return (videoSecond / (60 * 60)).toString() + " 小时"
        }
    }
}
