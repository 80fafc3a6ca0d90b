// Stand-in for the NetEase RTC SDK's room server callback (com.netease.nrtc.sdk), written from NRtcImpl, which
// hands one to the engine's setAsMainArea: the engine's room server handler under the SDK's name.
package com.netease.nrtc.sdk;

import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;

public interface NRtcRoomServerCallback extends IRtcRoomServerHandler {
}
