// Stand-in for the NetEase IM SDK (nimlib.avchat.config): the stream-encryption settings of an inner test build.
// This app ships none, so there is nothing to load.
package com.netease.nimlib.avchat.config;

import android.content.Context;

import java.util.HashMap;

public final class EncryptConfigs {
    public static HashMap<String, Object> load(Context context) {
        return null;
    }
}
