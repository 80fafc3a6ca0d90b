/*
 * Token and account identifiers returned by a successful login.
 */
package com.sysarel.appui.mvp.login

data class LoginBean(
    val token: String,
    val customerId: String,
    val accId: String,
    val vodAccId: String,
    val neteaseToken: String
)
