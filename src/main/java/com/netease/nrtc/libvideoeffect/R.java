package com.netease.nrtc.libvideoeffect;

public final class R {
    private R() {
        // do nothing
    }
}
