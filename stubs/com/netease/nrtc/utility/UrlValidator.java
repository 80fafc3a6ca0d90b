// Stand-in for the NetEase RTC SDK's URL check (com.netease.nrtc.utility), written from NRtcImpl: an http or https
// URL with a host.
package com.netease.nrtc.utility;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlValidator {
    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost());
    }
}
