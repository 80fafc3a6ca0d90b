package com.sysarel.appui.app.bean

import com.sysarel.appui.mvp.BaseListBean

/**
 * 分页数据：与 BaseListBean 是同一个结构
 */
typealias PageData<T> = BaseListBean<T>
