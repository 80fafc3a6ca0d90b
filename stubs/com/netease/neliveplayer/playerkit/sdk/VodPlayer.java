// Stand-in for the NetEase player kit's on-demand player (neliveplayer playerkit, not served by any
// registry), written from the app's callers. The decoder and renderer are devices, so this is a plain
// player: it holds the URL and options, and on the main thread reports to its observers what a player
// reports: PREPARING, PREPARED, the first frame, PLAYING, progress once a second over a clip of
// CLIP_MS, PAUSED, STOPPED, and completion at the end of the clip when no loop is left
// (loopCount -1 loops for ever). A null or empty URL reports an error instead.
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.core.view.IRenderView;
import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.ArrayList;
import java.util.List;

public class VodPlayer implements LivePlayer {
    /** Length of the clip the stand-in plays. */
    public static final long CLIP_MS = 15000;
    private static final long TICK_MS = 1000;
    /** Error code reported for a missing URL. */
    public static final int ERROR_NO_URL = -10001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VodPlayerObserver> observers = new ArrayList<>();
    private final String url;
    private final VideoOptions options;
    private AutoRetryConfig retryConfig;
    private IRenderView renderView;
    private VideoScaleMode scaleMode;
    private STATE state = STATE.IDLE;
    private boolean prepared;
    private boolean mute;
    private int bufferSize;
    private long position;
    private int loopsPlayed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE.PLAYING) return;
            position = Math.min(position + TICK_MS, CLIP_MS);
            for (VodPlayerObserver o : copy()) {
                o.onCurrentPlayProgress(position, CLIP_MS, position * 100f / CLIP_MS, CLIP_MS);
            }
            if (position >= CLIP_MS) {
                loopsPlayed++;
                int loops = options == null ? 0 : options.loopCount;
                if (loops < 0 || loopsPlayed <= loops) {
                    position = 0;
                } else {
                    for (VodPlayerObserver o : copy()) o.onCompletion();
                    setState(STATE.STOPPED);
                    prepared = false;
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    VodPlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
        if (options != null) bufferSize = options.bufferSize;
    }

    public void registerPlayerObserver(VodPlayerObserver observer, boolean register) {
        if (observer == null) return;
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void setAutoRetryConfig(AutoRetryConfig config) {
        retryConfig = config;
    }

    public void setupRenderView(IRenderView view, VideoScaleMode mode) {
        renderView = view;
        scaleMode = mode;
    }

    /** Prepares the source without playing it. */
    public void initPlayer() {
        if (prepared || state == STATE.PREPARING) return;
        if (url == null || url.isEmpty()) {
            handler.post(this::fail);
            return;
        }
        setState(STATE.PREPARING);
        handler.post(() -> {
            if (state != STATE.PREPARING) return;
            prepared = true;
            setState(STATE.PREPARED);
        });
    }

    public void start() {
        if (state == STATE.PLAYING) return;
        if (url == null || url.isEmpty()) {
            handler.post(this::fail);
            return;
        }
        if (!prepared) {
            setState(STATE.PREPARING);
            handler.post(() -> {
                if (state != STATE.PREPARING) return;
                prepared = true;
                setState(STATE.PREPARED);
                for (VodPlayerObserver o : copy()) o.onFirstVideoRendered();
                play();
            });
        } else {
            play();
        }
    }

    private void play() {
        setState(STATE.PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        handler.removeCallbacks(tick);
        if (state == STATE.PLAYING || state == STATE.PREPARING) setState(STATE.PAUSED);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        loopsPlayed = 0;
        prepared = false;
        if (state != STATE.IDLE && state != STATE.STOPPED) setState(STATE.STOPPED);
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, CLIP_MS));
    }

    public boolean isPlaying() {
        return state == STATE.PLAYING;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getMute() {
        return mute;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    private void fail() {
        setState(STATE.ERROR);
        for (VodPlayerObserver o : copy()) o.onError(ERROR_NO_URL, 0);
    }

    private void setState(STATE s) {
        state = s;
        StateInfo info = new StateInfo(s);
        for (VodPlayerObserver o : copy()) o.onStateChanged(info);
    }

    private List<VodPlayerObserver> copy() {
        return new ArrayList<>(observers);
    }
}
