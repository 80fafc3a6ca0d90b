// Stand-in for the NetEase RTC SDK's release-mode local encode/decode check (com.netease.nrtc.debug), written from
// INrtcDebugLocalEncodeDecodeVideo: does nothing and handles no frame.
package com.netease.nrtc.debug;

import com.netease.nrtc.engine.impl.VideoSettings;

class NrtcDebugLocalEncodeDecodeVideoNop implements INrtcDebugLocalEncodeDecodeVideo {
    @Override
    public void prepare(VideoSettings settings, boolean support, int rotate, int profile, int level) {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean onReceiveVideo(byte[] data, int width, int height, int cid) {
        return false;
    }

    @Override
    public boolean requestRemoteKeyFrame(int cid) {
        return false;
    }
}
