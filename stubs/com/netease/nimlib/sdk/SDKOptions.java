// Stand-in for the NetEase IM SDK (nimlib): the SDK options the mixpush copies read.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public MixPushConfig mixPushConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean disableAwake;
    public boolean sessionReadAck;
}
