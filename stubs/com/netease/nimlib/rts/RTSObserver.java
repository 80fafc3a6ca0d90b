// Stand-in for the NetEase real-time session SDK: the session events the NIM server sends (NIMClient hands out
// PlainRTSService).
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.Observer;

public interface RTSObserver {
    void observeEvent(Observer<SessionEvent> observer, boolean register);
}
