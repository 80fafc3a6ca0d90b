// Stand-in for the NetEase player SDK's log manager (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.log;

import android.content.Context;
import android.os.Build;

import com.netease.neliveplayer.sdk.NELivePlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {
    public static final class Holder {
        public static final LogManager INSTANCE = new LogManager();
    }

    public boolean inited;
    public LogConfig config;
    public Context context;
    public boolean uploadDisabled;
    public JSONObject baseInfo = new JSONObject();
    public NELivePlayer.OnDataUploadListener dataUploadListener;

    public String buildSummary() {
        return "NELivePlayer v2.4.5, " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", user " + (config == null ? null : config.userId);
    }

    public void initBaseInfo() {
        try {
            baseInfo.put("sdk_version", "v2.4.5").put("platform", "android").put("model", Build.MODEL)
                    .put("os_version", Build.VERSION.RELEASE).put("user_id", config == null ? null : config.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
