// Stand-in for the NetEase IM SDK (nimlib): the app-facing mixpush service.
package com.netease.nimlib.sdk.mixpush;

public interface MixPushService {
}
