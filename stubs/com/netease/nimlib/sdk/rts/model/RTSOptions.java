// Stand-in for the NetEase real-time session SDK (sdk.rts): whether the server records a session's tunnels.
package com.netease.nimlib.sdk.rts.model;

public class RTSOptions {
    private boolean recordAudioTun;
    private boolean recordDataTun;

    public boolean isRecordAudioTun() {
        return recordAudioTun;
    }

    public boolean isRecordDataTun() {
        return recordDataTun;
    }

    public RTSOptions setRecordDataTun(boolean recordDataTun) {
        this.recordDataTun = recordDataTun;
        return this;
    }
}
