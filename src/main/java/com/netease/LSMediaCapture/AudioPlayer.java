/*
 * Wraps an Android MediaPlayer that plays one audio path on the music stream, optionally looping.
 * prepare builds the player and attaches three listeners that keep a back-reference to this
 * instance: preparation starts playback, completion goes to callback, and errors either rewind or
 * run prepare again.
 */
package com.netease.LSMediaCapture;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class AudioPlayer {
    private String path;
    private boolean looping;
    MediaPlayer player;
    PlaybackCallback callback;

    public AudioPlayer(String path, boolean looping) {
        this.path = path;
        this.looping = looping;
    }

    /**
     * Returns false when path is null or setup throws; on failure the half-built player is
     * released and cleared, which ErrorListener checks for.
     */
    public final boolean prepare() {
        if (path == null) {
            return false;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setOnPreparedListener(new PreparedListener(this));
            player.setLooping(looping);
            player.setOnCompletionListener(new CompletionListener(this));
            player.setOnErrorListener(new ErrorListener(this));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
        return false;
    }

    public interface PlaybackCallback {
        void onComplete();
    }
}
