// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), written from the app's own callers
// (com/netease/nimlib/mixpush/oppo/OppoPush.java, OppoAppPushService.java, OppoPushService.java). Here: a callback adapter whose onRegister does nothing.
package com.heytap.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int code, String registerId) { }
}
