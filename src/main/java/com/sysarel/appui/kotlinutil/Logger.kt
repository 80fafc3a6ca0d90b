/*
 * Both String extensions take a message and discard it, so calls compile but log nothing.
 */
package com.sysarel.appui.kotlinutil

fun String.print(msgLog:String) {
    // 不输出日志
}

fun String.warn(msgWarn:String){
    // 不输出日志
}
