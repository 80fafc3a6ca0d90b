// Stand-in for the NetEase real-time session SDK: the NIM server's session requests (NIMClient hands out
// PlainRTSService).
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

public interface RTSService {
    AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> tunnelTypes, String account, RTSNotifyOption notifyOption);

    /** Joins (or opens) the multi-user session of that name. */
    AbortableFuture<SessionInfo> joinSession2(String sessionName);

    InvocationFuture<Void> acceptSession1(SessionInfo sessionInfo);

    InvocationFuture<Void> rejectSession1(SessionInfo sessionInfo);

    InvocationFuture<Void> hangUpSession1(long channelId);

    InvocationFuture<Void> sendControlCommand(long channelId, byte type, String command);

    InvocationFuture<KeepCallingResponse> sendKeepCallingNotifyToIOS(SessionInfo sessionInfo);

    /** Asks for the accounts of numeric user ids; the answer arrives as an AccountMappingEvent (RTSObserver). */
    void queryUserAccounts(String localSessionId, List<Long> userIds);
}
