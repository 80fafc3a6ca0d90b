// Stand-in for the Huawei HMS push SDK (com.huawei.hms.push), written from the app's own callers
// (com/netease/nimlib/mixpush/hw/HWPushService.java). Here: used only as a type.
package com.huawei.hms.push;

public class RemoteMessage { }
