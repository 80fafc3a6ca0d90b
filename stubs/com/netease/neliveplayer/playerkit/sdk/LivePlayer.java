// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment, AudienceActivity): a plain player that keeps its state and tells its observers, with no
// decoding or rendering. The live player is the same plain player (VodPlayer) on the pull URL.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.core.view.IRenderView;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

public interface LivePlayer {
    enum STATE {IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR}

    void registerPlayerObserver(VodPlayerObserver observer, boolean register);

    void setupRenderView(IRenderView view, VideoScaleMode mode);

    void start();

    void stop();

    boolean isPlaying();
}
