// Stand-in for the NetEase IM SDK (nimlib): the app-side OPPO (HeyTap) service the SDK service hands messages to.
package com.netease.nimlib.sdk.mixpush;

public class OppoAppPushMessageService extends OppoPushMessageService {
}
