// Stand-in for the NetEase IM SDK (nimlib) mixpush core: keeps the push config and the token each push platform reported.
package com.netease.nimlib.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import java.util.HashMap;
import java.util.Map;

public final class MixPushUtils {
    private static MixPushConfig config;
    /** Push type -> last token its platform reported. */
    private static final Map<Integer, String> tokens = new HashMap<>();
    private static int lastType;

    public static void init(MixPushConfig mixPushConfig) {
        config = mixPushConfig;
    }

    public static synchronized String getToken(int pushType) {
        return tokens.get(pushType);
    }

    public static synchronized void saveToken(int pushType, String token) {
        tokens.put(pushType, token);
        lastType = pushType;
    }

    static synchronized int lastTokenType() {
        return lastType;
    }
}
