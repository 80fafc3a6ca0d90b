// Stand-in for the NetEase RTC SDK's member statistics (com.netease.nrtc.sdk.common.statistics), written from the
// engine's onUserLeave users, which read none of it.
package com.netease.nrtc.sdk.common.statistics;

public class RtcStats {
}
