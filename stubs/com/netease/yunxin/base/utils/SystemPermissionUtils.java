// Stand-in for the NetEase base library's device feature checks (com.netease.yunxin.base.utils), written from
// RtcAudioTrack: asks the PackageManager.
package com.netease.yunxin.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemPermissionUtils {
    public static boolean hasAudioOutputFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
    }
}
