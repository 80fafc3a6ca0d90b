// Stand-in for the NetEase IM SDK (nimlib.sdk.msg), written from MicHelper: sending a custom notification.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgService {
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
