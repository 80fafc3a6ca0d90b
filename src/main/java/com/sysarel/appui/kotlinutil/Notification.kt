package com.sysarel.appui.kotlinutil

/**
 * Empty; the value that every click emits.
 */
internal object Notification
