// Stand-in for the NetEase IM SDK (nimlib): the app's push platform keys (none are set in this app).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
}
