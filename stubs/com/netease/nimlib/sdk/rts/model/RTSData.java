// Stand-in for the NetEase real-time session SDK (sdk.rts): the session a start or join request answers with
// (the SDK's SessionInfo is one).
package com.netease.nimlib.sdk.rts.model;

public interface RTSData {
}
