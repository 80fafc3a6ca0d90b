// Stand-in for the NetEase RTC SDK's release debug bridge (com.netease.nrtc.debug), written from NRtcImpl: a
// release build keeps no debug observers and fires no debug events.
package com.netease.nrtc.debug;

public class NRtcDebugBridgeNop implements NRtcDebugBridge {
    @Override
    public <T extends NRtcDebugEvent> void observe(Class<T> clazz, NRtcDebugObserver<T> observer) {
    }

    @Override
    public <T extends NRtcDebugEvent> void fireEvent(T event) {
    }

    @Override
    public void clear() {
    }
}
