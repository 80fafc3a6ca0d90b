// Stand-in for the NetEase IM SDK (nimlib): the app-side Meizu receiver the SDK receiver hands callbacks to;
// it has the Meizu receiver's callbacks (MzPushMessageReceiver), which do nothing here.
package com.netease.nimlib.sdk.mixpush;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public class MeiZuPushReceiver extends MzPushMessageReceiver {
}
