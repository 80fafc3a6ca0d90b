/*
 * Recovers an AudioPlayer after a playback error: a player that is still playing is rewound to the
 * start, otherwise prepare builds a new player.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer owner;

    ErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (owner.player != null && owner.player.isPlaying()) {
            owner.player.seekTo(0);
        } else {
            owner.prepare();
        }
        return false;
    }
}
