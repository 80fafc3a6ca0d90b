// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mz/MZPushReceiver.java). Here: a plain status model.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;
    public String getPushId() { return pushId; }
}
