package com.sysarel.appui.kotlinutil

/**
 * Private and empty, so nothing outside this file can refer to it.
 */
private object Notification
