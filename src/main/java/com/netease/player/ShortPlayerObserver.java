/*
 * Base observer for a player in a short-video list. It keeps the list position it was created for,
 * readable through getPosition, and gives the five player callbacks below empty bodies, so
 * subclasses override only the events they need.
 */
package com.netease.player;

import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

/**
 * 短视频播放回调：记下所在列表的位置，各回调默认不做处理，由使用方按需覆盖
 */
public abstract class ShortPlayerObserver implements VodPlayerObserver {
    protected int position;

    public ShortPlayerObserver(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onFirstVideoRendered() {
    }

    @Override
    public void onError(int code, int extra) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onStateChanged(StateInfo stateInfo) {
    }

    @Override
    public void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition) {
    }
}
