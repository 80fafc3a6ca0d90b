// Stand-in for the NetEase player SDK's player base (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer;

import com.netease.neliveplayer.sdk.NELivePlayer;

public abstract class NEAbstractMediaPlayer extends NELivePlayer {
    protected OnPreparedListener preparedListener;
    protected OnCompletionListener completionListener;
    protected OnBufferingUpdateListener bufferingUpdateListener;
    protected OnSeekCompleteListener seekCompleteListener;
    protected OnVideoSizeChangedListener videoSizeChangedListener;
    protected OnErrorListener errorListener;
    protected OnInfoListener infoListener;
    protected OnSubtitleListener subtitleListener;
    protected OnHttpResponseInfoListener httpResponseListener;
    protected OnCurrentSyncContentListener currentSyncContentListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { bufferingUpdateListener = listener; }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { seekCompleteListener = listener; }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { videoSizeChangedListener = listener; }

    @Override
    public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }

    @Override
    public void setOnInfoListener(OnInfoListener listener) { infoListener = listener; }

    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) { subtitleListener = listener; }

    @Override
    public void setOnHttpResponseInfoListener(OnHttpResponseInfoListener listener) { httpResponseListener = listener; }

    @Override
    public void setOnCurrentSyncContentListener(OnCurrentSyncContentListener listener) { currentSyncContentListener = listener; }

    /** Drops every listener. */
    protected void resetPlaybackState() {
        preparedListener = null;
        completionListener = null;
        bufferingUpdateListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
        infoListener = null;
        subtitleListener = null;
        httpResponseListener = null;
        currentSyncContentListener = null;
    }
}
