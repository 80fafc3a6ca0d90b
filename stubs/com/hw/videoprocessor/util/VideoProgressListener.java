// Stand-in for the VideoProcessor library (com.hw.videoprocessor), written from the app's callers:
// progress of a video job, from 0 to 1, reported on the processing thread.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
