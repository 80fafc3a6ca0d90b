// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers.
package com.netease.neliveplayer.playerkit.sdk.model;

public class VideoOptions {
    public int bufferSize;
    public boolean hardwareDecode;
    public VideoBufferStrategy bufferStrategy;
    /** -1 loops for ever; n plays the clip n more times. */
    public int loopCount;
    public boolean isAccurateSeek;
    public DataSourceConfig dataSourceConfig;
}
