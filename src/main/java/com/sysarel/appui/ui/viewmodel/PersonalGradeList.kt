/*
 * Suspends while requesting the personal grade list, sending the PreferenceCache token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun personalGradeList() = Client.create().getPersonalGradeList(PreferenceCache.getToken())
