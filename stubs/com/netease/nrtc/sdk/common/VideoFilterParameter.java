// Stand-in for the NetEase RTC SDK's video filter parameter (com.netease.nrtc.sdk.common), written from the
// engine's onVideoFrameFilter users, which pass it on as it is.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
