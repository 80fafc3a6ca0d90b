// Stand-in for the NetEase IM SDK (nimlib) mixpush core: tells the SDK's own push payloads ("nim" = "1") from the app's.
package com.netease.nimlib.mixpush;

import java.util.Map;

public final class MixPushPayload {
    public static boolean isSdkPayload(Map<String, String> payload) {
        return payload != null && "1".equals(payload.get("nim"));
    }
}
