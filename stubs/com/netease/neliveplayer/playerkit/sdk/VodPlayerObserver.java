// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment): a plain player that keeps its state and tells its observers, with no decoding or rendering.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public interface VodPlayerObserver {
    void onFirstVideoRendered();

    void onError(int code, int extra);

    void onCompletion();

    void onStateChanged(StateInfo stateInfo);

    void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition);
}
