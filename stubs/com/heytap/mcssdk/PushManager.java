// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), written from the app's own callers
// (com/netease/nimlib/mixpush/oppo/OppoPush.java, OppoAppPushService.java, OppoPushService.java). Here: there is no OPPO push service, so isSupportPush is false and register reports nothing.
package com.heytap.mcssdk;

import android.content.Context;
import com.heytap.mcssdk.callback.PushAdapter;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    public static PushManager getInstance() { return INSTANCE; }
    public static boolean isSupportPush(Context context) { return false; }
    public void register(Context context, String appKey, String appSecret, PushAdapter callback) { }
}
