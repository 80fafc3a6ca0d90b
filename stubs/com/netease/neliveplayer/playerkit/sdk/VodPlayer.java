// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment): a plain player that keeps its state and tells its observers, with no decoding or rendering.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;

public class VodPlayer {
    private final String url;
    private final VideoOptions options;
    private final List<VodPlayerObserver> observers = new ArrayList<>();
    private LivePlayer.STATE state = LivePlayer.STATE.IDLE;
    private boolean mute;
    private int bufferSize;
    private long position;
    private AdvanceTextureView renderView;
    private AutoRetryConfig retryConfig;

    VodPlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
    }

    public void registerPlayerObserver(VodPlayerObserver observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void setAutoRetryConfig(AutoRetryConfig config) {
        retryConfig = config;
    }

    public void setupRenderView(AdvanceTextureView view, VideoScaleMode mode) {
        renderView = view;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return state == LivePlayer.STATE.PLAYING;
    }

    public void start() {
        setState(LivePlayer.STATE.PLAYING);
    }

    public void pause() {
        if (state == LivePlayer.STATE.PLAYING) setState(LivePlayer.STATE.PAUSED);
    }

    public void stop() {
        setState(LivePlayer.STATE.STOPPED);
    }

    public String getUrl() {
        return url;
    }

    private void setState(LivePlayer.STATE s) {
        state = s;
        StateInfo info = new StateInfo(s);
        for (VodPlayerObserver o : new ArrayList<>(observers)) o.onStateChanged(info);
    }
}
