// Stand-in for the NetEase RTC SDK's debug event base (com.netease.nrtc.debug), written from NRtcDebugBridge and
// the events that extend it.
package com.netease.nrtc.debug;

public abstract class NRtcDebugEvent {
}
