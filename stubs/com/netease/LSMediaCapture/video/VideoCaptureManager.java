// Stand-in for the streaming SDK's camera capture (com.netease.LSMediaCapture.video.VideoCaptureManager), written
// from MediaCaptureImpl and lsMediaCapture. A device: a plain stand-in that opens no camera; it keeps the sizes
// and settings it is given, so camera and capturer stay null and the callers take their "no camera" paths.
package com.netease.LSMediaCapture.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.LSMediaCapture.VideoCaptureListener;
import com.netease.LSMediaCapture.VideoEncodeImpl;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class VideoCaptureManager {
    /** 摄像头（此处不打开，始终为 null） */
    public static class Camera {
        public void changeCaptureFormat(int width, int height, int fps) {
        }

        public void switchCamera(CameraSwitchCallback callback) {
        }

        public int setFlash(boolean enable) {
            return 0;
        }

        public void setZoom(int zoom) {
        }

        public int getCurrentZoom() {
            return 0;
        }

        public int getMaxZoom() {
            return 0;
        }

        public void setFocus() {
        }

        public void setAutoFocus(boolean autoFocus) {
        }

        public void onConfigurationChanged() {
        }

        public void dispose() {
        }
    }

    public interface FlashErrorHandler {
        void onFlashError();
    }

    public static class FrameDecimator {
        public float getDecimatedFrameRate() {
            return 0;
        }
    }

    /** 切到后台时代替摄像头的线程 */
    public class BackgroundThread extends Thread {
        public volatile boolean running;
        final Handler owner;

        public BackgroundThread(Handler handler) {
            owner = handler;
        }

        @Override
        public void run() {
        }
    }

    final Context context;
    final boolean useFilter;
    final boolean frontCamera;
    public Camera camera;
    public Camera capturer;
    public VideoEffect effect;
    public FrameDecimator decimator;
    public FlashErrorHandler flashErrorHandler;
    public VideoCaptureListener captureListener;
    public NeteaseView renderView;
    public VideoEncodeImpl videoEncoder;
    public VideoCallback rawDataCallback;
    public Object frameListener;
    public Object surfaceListener;
    public BackgroundThread backgroundThread;
    public Handler handler = new Handler(Looper.getMainLooper());
    public int width;
    public int height;
    public int captureWidth;
    public int captureHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean useHardwareEncode;
    public boolean mirror;
    public boolean previewMirror;
    public boolean screenshotEnabled;
    public boolean waterPreview;
    public boolean dynamicWaterPreview;
    public boolean graffitiPreview;
    VideoEffect.FilterType filterType;
    float filterStrength;
    int beautyLevel;
    int fps;

    public VideoCaptureManager(Context context, boolean useFilter, boolean frontCamera) {
        this.context = context;
        this.useFilter = useFilter;
        this.frontCamera = frontCamera;
    }

    public void startCapture(int width, int height, int fps) {
        updateCaptureSize(width, height, fps);
    }

    public void updateCaptureSize(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.captureWidth = width;
        this.captureHeight = height;
        this.fps = fps;
    }

    public void startCamera(int viewWidth, int viewHeight, Handler handler) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void stopCapture() {
    }

    public void releaseCamera() {
        camera = null;
        capturer = null;
    }

    public int getCameraCallbackTime() {
        return 0;
    }

    public float getCameraFps() {
        return 0;
    }

    public void setFilterType(VideoEffect.FilterType type) {
        filterType = type;
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }
}
