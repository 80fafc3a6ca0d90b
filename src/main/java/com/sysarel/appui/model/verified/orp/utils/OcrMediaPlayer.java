package com.sysarel.appui.model.verified.orp.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放 assets 里的动作提示音
 */
public class OcrMediaPlayer {

    private MediaPlayer mPlayer;

    /** 换成 assets 里的 fileName 并开始播放，loop 为 true 时循环 */
    public void setMediaSource(Context context, String fileName, boolean loop) {
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(fileName)) {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPlayer.setLooping(loop);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            // 没有这个提示音就不放
            release();
        }
    }

    public void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
