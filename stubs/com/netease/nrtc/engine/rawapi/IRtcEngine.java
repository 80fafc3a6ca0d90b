// Stand-in for the NetEase RTC engine interface (com.netease.nrtc.engine.rawapi), written from ApmStats: only the
// version the statistics report; the live rooms run on the plain AVChatManager, not on this engine.
package com.netease.nrtc.engine.rawapi;

public interface IRtcEngine {
    static String versionName() {
        return "stand-in";
    }
}
