/*
 * Carries one rule as flat fields: id, name, type, rule text, audit users, times and a version
 * number.
 */
package com.sysarel.appui.network.entity

data class RuleBean(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val params: String,
    val remark: String,
    val ruleContext: String,
    val ruleId: String,
    val ruleName: String,
    val ruleType: Int,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
