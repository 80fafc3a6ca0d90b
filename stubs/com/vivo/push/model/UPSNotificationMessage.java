// Stand-in for the vivo push SDK (com.vivo.push), written from the app's own callers
// (com/netease/nimlib/mixpush/vivo/VivoPushReceiver.java). Here: a plain notification model.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private Map<String, String> params;
    public Map<String, String> getParams() { return params; }
}
