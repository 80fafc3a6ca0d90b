// Stand-in for the NetEase real-time session SDK (sdk.rts): how the callee is notified of a new session (no
// member is read here).
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
}
