// Stand-in for the NetEase player SDK's decoder list store (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.whitelist.prefs;

import android.content.Context;

public class WhiteListPrefs {
    public static int getSupportFlag(Context context, String key) {
        return context.getSharedPreferences("key_white_list", 0).getInt(key, 0);
    }

    public static void save(Context context, int h264, int h265) {
        context.getSharedPreferences("key_white_list", 0).edit().putInt("key_support_h264", h264)
                .putInt("key_support_h265", h265).putLong("key_last_update_time", System.currentTimeMillis()).apply();
    }
}
