// Stand-in for the NetEase RTC SDK's debug event listener (com.netease.nrtc.debug), written from NRtcDebugBridge.
package com.netease.nrtc.debug;

public interface NRtcDebugObserver<T extends NRtcDebugEvent> {
    void onEvent(T event);
}
