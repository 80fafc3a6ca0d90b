/*
 * Sends a partner upgrade through Client, with the cached token placed before the caller's seven
 * fields.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun upgradePartner(
    agentId: String,
    areaId: Int,
    addressInfo: String,
    phoneNum: String,
    realName: String,
    cardNum: String,
    payPass: String
): Any? {
    // Arguments are passed by position, so their order must match the parameters of
    // Client.upgradePartner.
    return Client.create().upgradePartner(PreferenceCache.getToken(), agentId, areaId, addressInfo, phoneNum, realName, cardNum, payPass)
}
