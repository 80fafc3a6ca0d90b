// Stand-in for the NetEase RTC SDK's gain-control settings (com.netease.nrtc.sdk.audio), written from NRtcParameters:
// only the value type of its AGC keys; the plain engine applies no audio effect.
package com.netease.nrtc.sdk.audio;

import java.io.Serializable;

public class AgcConfig implements Serializable {
}
