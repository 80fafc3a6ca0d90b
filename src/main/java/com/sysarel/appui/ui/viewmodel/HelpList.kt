/*
 * Suspends while requesting the help list, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun helpList() = Client.create().getHelpList(PreferenceCache.getToken())
