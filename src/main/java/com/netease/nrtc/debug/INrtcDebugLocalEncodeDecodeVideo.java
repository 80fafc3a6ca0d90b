/*
 * create picks one of two implementations by EngineState.debugMode. Callers prepare the helper
 * with video settings, pass in received frames and key-frame requests per cid, and release it.
 */
package com.netease.nrtc.debug;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.impl.VideoSettings;

public interface INrtcDebugLocalEncodeDecodeVideo {

    static INrtcDebugLocalEncodeDecodeVideo create() {
        if (EngineState.debugMode) {
            return new NrtcDebugLocalEncodeDecodeVideoDev();
        } else {
            return new NrtcDebugLocalEncodeDecodeVideoNop();
        }
    }

    void prepare(VideoSettings settings, boolean support, int rotate, int profile, int level);

    void release();

    boolean onReceiveVideo(byte[] data, int width, int height, int cid);

    boolean requestRemoteKeyFrame(int cid);
}
