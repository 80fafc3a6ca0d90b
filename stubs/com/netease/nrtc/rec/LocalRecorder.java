// Stand-in for the NetEase RTC SDK's local recorder interface (com.netease.nrtc.rec), written from RecEngine.
package com.netease.nrtc.rec;

import com.netease.nrtc.rec.impl.RecordCallback;
import com.netease.nrtc.rec.impl.RecordController;

public interface LocalRecorder {
    boolean init(RecordController recController, RecordCallback recCallback, String storePath);

    void setAudioMode(int mode);

    void disposeRecorder();

    boolean startAvRecording(long uid);

    boolean stopAvRecording(long uid);

    boolean startAudioRecording();

    boolean stopAudioRecording();
}
