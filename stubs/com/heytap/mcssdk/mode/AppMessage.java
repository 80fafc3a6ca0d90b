// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), written from the app's own callers
// (com/netease/nimlib/mixpush/oppo/OppoPush.java, OppoAppPushService.java, OppoPushService.java). Here: used only as a type.
package com.heytap.mcssdk.mode;

public class AppMessage { }
