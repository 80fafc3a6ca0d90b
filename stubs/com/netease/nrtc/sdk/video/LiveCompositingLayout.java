// Stand-in for the NetEase RTC SDK's live mixing layout (com.netease.nrtc.sdk.video), written from NRtcParameters:
// only the value type of its layout key; the app's live rooms set AVChatLiveCompositingLayout.
package com.netease.nrtc.sdk.video;

import java.io.Serializable;

public class LiveCompositingLayout implements Serializable {
}
