/*
 * Hands a title and two icon resource ids to the tab layout library through CustomTabEntity; the
 * getters return them unchanged.
 */
package com.sysarel.appui.app.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 底部 Tab：标题和选中、未选中图标
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
