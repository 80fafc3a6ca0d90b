// Stand-in for the NetEase IM SDK (nimlib): the app-side Huawei service the SDK service hands callbacks to.
package com.netease.nimlib.sdk.mixpush;

import com.huawei.hms.push.RemoteMessage;

public class HWPushMessageService {
    public void onNewToken(String token) { }
    public void onMessageReceived(RemoteMessage message) { }
    public void onMessageSent(String msgId) { }
    public void onDeletedMessages() { }
    public void onSendError(String msgId, Exception exception) { }
}
