package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

/**
 * 获取通知失败时不做处理
 */
 val getNewsError={
     throwable:ResponseThrowable->
 }
