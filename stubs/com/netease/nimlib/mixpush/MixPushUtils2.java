// Stand-in for the NetEase IM SDK (nimlib) mixpush core: the same payload test under the name the Xiaomi and Meizu receivers use.
package com.netease.nimlib.mixpush;

import java.util.Map;

public final class MixPushUtils2 {
    public static boolean isMixPushMessage(Map<String, String> payload) {
        return MixPushPayload.isSdkPayload(payload);
    }
}
