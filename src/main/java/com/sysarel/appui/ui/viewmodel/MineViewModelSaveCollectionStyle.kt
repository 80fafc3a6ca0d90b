/*
 * Uploads selStr, collectionRatio and ratio as given, after the token from PreferenceCache,
 * through Client.upBusinessCollection; as a suspend function it must be called from a coroutine.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.saveCollectionStyle(
    selStr: String, collectionRatio: String, ratio: String
) = Client.create().upBusinessCollection(
    PreferenceCache.getToken(), selStr, collectionRatio, ratio
)
