/*
 * Just calls block in the caller's scope, with no dispatcher change.
 */
package com.sysarel.appui.base

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.launchIo(block: suspend CoroutineScope.() -> Unit){
    block()
}
