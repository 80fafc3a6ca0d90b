/*
 * Holds one page of a paged result: its records plus page and count fields.
 */
package com.sysarel.appui.mvp

class BaseListBean<T> {
    var current: Int = 0
    var pages: Int = 0
    var records: List<T>? = null
    var size: Int = 0
    var total: Int = 0
}
