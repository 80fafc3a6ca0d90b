// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): makes the camera source, the first
// commit's CameraCapturerAdapter on a camera. The camera is a device, so it is a plain one that captures nothing
// and keeps the facing, the flash and the zoom; every control answers 0 (done).
package com.netease.nimlib.sdk.avchat.video;

import com.netease.nimlib.avchat.CameraCapturerAdapter;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCamera2Capturer(boolean front, boolean highResolution) {
        return new CameraCapturerAdapter(new PlainCamera(front));
    }

    private static final class PlainCamera implements CameraVideoCapturer {
        private static final int MAX_ZOOM = 10;
        private boolean front;
        private boolean flash;
        private int zoom;

        PlainCamera(boolean front) {
            this.front = front;
        }

        @Override
        public synchronized void setZoom(int index) {
            zoom = Math.max(0, Math.min(MAX_ZOOM, index));
        }

        @Override
        public synchronized int getCurrentZoom() {
            return zoom;
        }

        @Override
        public int getMaxZoom() {
            return MAX_ZOOM;
        }

        @Override
        public synchronized int setFlash(boolean on) {
            flash = on;
            return 0;
        }

        // the other camera starts with the flash off and no zoom
        @Override
        public synchronized int switchCamera() {
            front = !front;
            flash = false;
            zoom = 0;
            return 0;
        }

        @Override
        public void setMeteringAreas(float x, float y) {
        }

        @Override
        public void setFocusAreas(float x, float y) {
        }
    }
}
