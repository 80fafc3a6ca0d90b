/*
 * Loads one page from selWorksList, thirty per page, always passing 3 as the last argument.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getSelWorks(pageNum: Int) = Client.create().selWorksList(PreferenceCache.getToken(),pageNum,30,3)
