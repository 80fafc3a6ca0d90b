// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers:
// the callbacks a VodPlayer reports to.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public interface VodPlayerObserver {
    void onError(int code, int extra);

    void onFirstVideoRendered();

    void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition);

    void onCompletion();

    void onStateChanged(StateInfo stateInfo);
}
