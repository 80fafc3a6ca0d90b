// Stand-in for the NetEase player SDK's playback preferences (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.neliveplayer.util.storage.StorageManager;

public class PlaybackPrefs {
    public static final class PlaybackPrefsHolder {
        public static final PlaybackPrefs instance = new PlaybackPrefs();
    }

    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SharedPreferences getPreferences() {
        return StorageManager.getInstance().context.getSharedPreferences("neliveplayer_playback", Context.MODE_PRIVATE);
    }
}
