// Stand-in for the NetEase RTC engine's video settings (com.netease.nrtc.engine.impl), written from
// INrtcDebugLocalEncodeDecodeVideo: only the type its prepare takes.
package com.netease.nrtc.engine.impl;

public class VideoSettings {
}
