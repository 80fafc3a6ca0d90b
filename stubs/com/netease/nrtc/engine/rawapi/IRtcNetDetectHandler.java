// Stand-in for the NetEase RTC engine's network probe callback (com.netease.nrtc.engine.rawapi), written from NetDetector.
package com.netease.nrtc.engine.rawapi;

public interface IRtcNetDetectHandler {
    void onDetectResult(int code, RtcNetDetectResult result);
}
