// Stand-in for the NetEase player kit's on-demand player (neliveplayer playerkit, not served by any
// registry), written from the app's callers. It hands on to the first commit's player (NELivePlayer ->
// NELivePlayerImpl -> MediaPlayerCore -> NEMediaPlayerEngine) and turns that player's callbacks into
// what the kit reports to its observers on the main thread: PREPARING, PREPARED, the first frame,
// PLAYING, progress once a second, PAUSED, STOPPED, completion (after the loopCount repeats; -1 loops
// for ever) and errors. A null or empty URL reports an error instead.
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.core.view.IRenderView;
import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;

import java.util.ArrayList;
import java.util.List;

public class VodPlayer implements LivePlayer {
    private static final long TICK_MS = 1000;
    /** Error code reported for a missing URL. */
    public static final int ERROR_NO_URL = -10001;
    /** MEDIA_INFO: the first video frame is shown. */
    private static final int INFO_FIRST_VIDEO_RENDERED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VodPlayerObserver> observers = new ArrayList<>();
    private final NELivePlayer player;
    private final boolean hasSource;
    private IRenderView renderView;
    private VideoScaleMode scaleMode;
    private STATE state = STATE.IDLE;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean mute;
    private int bufferSize;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE.PLAYING) return;
            long position = Math.max(0, player.getCurrentPosition());
            long duration = Math.max(0, player.getDuration());
            float percent = duration > 0 ? position * 100f / duration : 0;
            for (VodPlayerObserver o : copy()) {
                o.onCurrentPlayProgress(position, duration, percent, player.getPlayableDuration());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    VodPlayer(String url, VideoOptions options) {
        player = NELivePlayer.create();
        player.setShouldAutoplay(false);
        if (options != null) {
            bufferSize = options.bufferSize;
            player.setLoopCount(options.loopCount);
            player.setHardwareDecoder(options.hardwareDecode);
            player.setAccurateSeek(options.isAccurateSeek);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setState(STATE.PREPARED);
            if (playWhenPrepared) play();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == INFO_FIRST_VIDEO_RENDERED) {
                for (VodPlayerObserver o : copy()) o.onFirstVideoRendered();
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            for (VodPlayerObserver o : copy()) o.onCompletion();
            prepared = false;
            setState(STATE.STOPPED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(tick);
            setState(STATE.ERROR);
            for (VodPlayerObserver o : copy()) o.onError(what, extra);
            return true;
        });
        boolean ok = false;
        try {
            ok = url != null && !url.isEmpty() && player.setDataSource(url);
        } catch (Exception e) {
            ok = false;
        }
        hasSource = ok;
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
        NEAutoRetryConfig retry = null;
        if (config != null) {
            retry = new NEAutoRetryConfig();
            retry.count = config.count;
            retry.delayDefault = config.delayDefault;
            retry.retryListener = config.retryListener;
        }
        player.setAutoRetryConfig(retry);
    }

    public void setupRenderView(IRenderView view, VideoScaleMode mode) {
        renderView = view;
        scaleMode = mode;
    }

    /** Prepares the source without playing it. */
    public void initPlayer() {
        if (prepared || state == STATE.PREPARING) return;
        if (!hasSource) {
            handler.post(this::fail);
            return;
        }
        setState(STATE.PREPARING);
        player.prepareAsync();
    }

    public void start() {
        if (state == STATE.PLAYING) return;
        if (!hasSource) {
            handler.post(this::fail);
            return;
        }
        if (prepared) {
            play();
            return;
        }
        playWhenPrepared = true;
        if (state != STATE.PREPARING) {
            setState(STATE.PREPARING);
            player.prepareAsync();
        }
    }

    private void play() {
        playWhenPrepared = false;
        player.start();
        setState(STATE.PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        handler.removeCallbacks(tick);
        playWhenPrepared = false;
        if (state == STATE.PLAYING || state == STATE.PREPARING) {
            if (prepared) player.pause();
            setState(STATE.PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playWhenPrepared = false;
        prepared = false;
        if (state != STATE.IDLE && state != STATE.STOPPED) {
            player.stop();
            setState(STATE.STOPPED);
        }
    }

    public void seekTo(long ms) {
        player.seekTo(ms);
    }

    public boolean isPlaying() {
        return state == STATE.PLAYING;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        player.setMute(mute);
    }

    public boolean getMute() {
        return mute;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
        player.setBufferSize(size);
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
