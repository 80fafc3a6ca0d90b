// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (AudienceActivity): the live player is the same player as VodPlayer, on the pull URL.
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
