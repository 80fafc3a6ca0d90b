/*
 * Runs the block on Dispatchers.IO and suspends the caller until the block's result comes back.
 */
package com.sysarel.appui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> CoroutineScope.runOnIo(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO) { block() }
