// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), written from the app's own callers
// (com/netease/nimlib/mixpush/oppo/OppoPush.java, OppoAppPushService.java, OppoPushService.java). Here: a plain message model.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    private String content;
    public String getContent() { return content; }
}
