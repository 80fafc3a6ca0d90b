package com.sysarel.appui.base

import kotlinx.coroutines.CoroutineScope

/**
 * 在当前协程作用域中执行给定的代码块
 */
internal suspend fun CoroutineScope.runUiBlock(block: suspend CoroutineScope.() -> Unit) = block()
