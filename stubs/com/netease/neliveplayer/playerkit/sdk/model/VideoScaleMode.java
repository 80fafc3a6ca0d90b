// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers.
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoScaleMode {
    FIT, FULL
}
