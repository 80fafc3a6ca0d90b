// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers:
// the player states reported through VodPlayerObserver.onStateChanged.
package com.netease.neliveplayer.playerkit.sdk;

public interface LivePlayer {
    enum STATE {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
    }
}
