// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mi/MiPushReceiver.java). Here: a plain command-result model.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command; private List<String> commandArguments; private long resultCode;
    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return commandArguments; }
    public long getResultCode() { return resultCode; }
}
