// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mz/MZPushReceiver.java). Here: used only as a type.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus { }
