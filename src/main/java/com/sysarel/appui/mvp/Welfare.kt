/*
 * Holds one welfare record: two amounts, two Long dates and a delete flag.
 */
package com.sysarel.appui.mvp

data class Welfare(
    val createDate: Long,
    val delFlag: Boolean,
    val id: Int,
    val sumWelfare: Double,
    val updateDate: Long,
    val welfare: Double
)
