// Stand-in for the NetEase RTC SDK's relogin config request (com.netease.nrtc), written from NRtcImpl: when the
// engine asks to log in again, fetches a new transport config for the channel from the relogin config server (on
// the request thread) and, as ReloginConfigCallback does for the IM path, copies each non-empty turn, proxy and
// reproxy onto the channel's config. The callback gets 200 and that config, or the failure's code and null
// (-1: no server is set, or no answer).
package com.netease.nrtc;

import android.text.TextUtils;

import com.netease.nrtc.engine.impl.ChannelConfigParser;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.utility.TaskExecutor;
import com.netease.nrtc.utility.UrlValidator;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;

import java.util.HashMap;

public final class ReloginManager {
    private static final String TAG = "ReloginManager";
    private static final ReloginManager INSTANCE = new ReloginManager();
    private static volatile String configServer;

    public interface ReloginCallback {
        void onResult(int code, RtcConfig config);
    }

    public static void setConfigServer(String url) {
        configServer = url;
    }

    public static ReloginManager getInstance() {
        return INSTANCE;
    }

    public void relogin(final String appKey, final RtcConfig config, final ReloginCallback callback) {
        ThreadUtils.runOnThread(TaskExecutor.getInstance().getRequestThread(), () -> {
            int code = request(appKey, config);
            if (callback != null) {
                callback.onResult(code, code == 200 ? config : null);
            }
        });
    }

    private int request(String appKey, RtcConfig config) {
        String server = configServer;
        if (config == null || !UrlValidator.isValid(server)) {
            return -1;
        }
        String url = server + "?appkey=" + appKey + "&cid=" + config.channel + "&uid=" + config.userId;
        HttpStack.HttpStackResponse response = HttpStack.doPost(url, new HashMap<>(), null, 5000);
        if (response == null) {
            return -1;
        }
        if (response.code != 200) {
            return response.code;
        }
        try {
            ChannelConfigParser parser = new ChannelConfigParser(response.result);
            if (parser.getCode() != 200) {
                return parser.getCode();
            }
            RtcConfig newConfig = parser.getConfig();
            if (!TextUtils.isEmpty(newConfig.turn)) {
                config.turn = newConfig.turn;
            }
            if (!TextUtils.isEmpty(newConfig.proxy)) {
                config.proxy = newConfig.proxy;
            }
            if (!TextUtils.isEmpty(newConfig.reproxy)) {
                config.reproxy = newConfig.reproxy;
            }
            return 200;
        } catch (Exception e) {
            Trace.e(TAG, "relogin config: " + e.getMessage());
            return -1;
        }
    }
}
