// Stand-in for the NetEase IM SDK (nimlib.sdk.msg.model): a message, as the live screens read it.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    String getFromAccount();

    String getContent();

    long getTime();

    Map<String, Object> getRemoteExtension();
}
