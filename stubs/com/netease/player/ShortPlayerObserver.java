// Stand-in for the NetEase short-video demo's player observer (com.netease.player), written from the
// app's callers: a VodPlayerObserver that remembers the list position it was built for, with empty
// callbacks the callers override.
package com.netease.player;

import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public abstract class ShortPlayerObserver implements VodPlayerObserver {
    private final int position;

    public ShortPlayerObserver(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onError(int code, int extra) {
    }

    @Override
    public void onFirstVideoRendered() {
    }

    @Override
    public void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onStateChanged(StateInfo stateInfo) {
    }
}
