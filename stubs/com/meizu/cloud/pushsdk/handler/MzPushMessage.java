// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mz/MZPushReceiver.java). Here: a plain message model.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;
    public String getSelfDefineContentString() { return selfDefineContentString; }
}
