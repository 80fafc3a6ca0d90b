/*
 * Fetches the vod accid using the stored token and caches it in preferences when one is returned.
 */
package com.sysarel.appui.mvp

import android.util.Log
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class VodAccidPresenter {

    fun getVodAccid() {
        Client.create().getVodAccid(PreferenceCache.getToken()).http{
            onSuccess {
                val vodaccid = it.data
                // A null result leaves any previously cached value unchanged.
                if (vodaccid != null) {
                    Log.e("VODACCID", "vodaccid = $vodaccid")
                    PreferenceCache.putVodAccId(vodaccid as String)
                }
            }
        }
    }
}
