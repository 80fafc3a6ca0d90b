// Stand-in for the NetEase RTC SDK's debug-mode local encode/decode check (com.netease.nrtc.debug), written from
// INrtcDebugLocalEncodeDecodeVideo: there is no codec here, so it handles no frame either.
package com.netease.nrtc.debug;

class NrtcDebugLocalEncodeDecodeVideoDev extends NrtcDebugLocalEncodeDecodeVideoNop {
}
