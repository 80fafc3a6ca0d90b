// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mi/MiPushReceiver.java). Here: a plain message model.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private Map<String, String> extra;
    public Map<String, String> getExtra() { return extra; }
}
