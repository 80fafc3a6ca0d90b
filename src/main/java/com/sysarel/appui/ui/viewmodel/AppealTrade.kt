/*
 * Submits an appeal for one trade through the client's appealTrade call.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * The token is read from PreferenceCache on every call and is passed ahead of the appeal fields.
 */
internal suspend  fun appealTrade(
    id: String,
    appralCentext: String,
    appralVoucher: String,
    appralImage: String
) = Client.create().appealTrade(PreferenceCache.getToken(),id, appralCentext, appralVoucher, appralImage)
