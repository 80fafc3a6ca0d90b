/*
 * Loading and failure callbacks that the comment, config and home view interfaces all extend.
 */
package com.sysarel.appui.mvp

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun onFailure()
}
