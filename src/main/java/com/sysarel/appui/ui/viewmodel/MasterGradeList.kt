/*
 * Suspends while requesting the master grade list, sending the PreferenceCache token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun masterGradeList() = Client.create().getMasterGradeList(PreferenceCache.getToken())
