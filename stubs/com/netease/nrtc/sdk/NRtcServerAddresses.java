// Stand-in for the NetEase RTC SDK's server addresses (com.netease.nrtc.sdk), written from NRtcImpl, which copies
// them to the engine's RtcServerAddresses: the same fields.
package com.netease.nrtc.sdk;

import com.netease.nrtc.engine.rawapi.RtcServerAddresses;

public class NRtcServerAddresses extends RtcServerAddresses {
}
