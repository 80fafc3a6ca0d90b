/*
 * Starts the owner's current player as soon as MediaPlayer reports that it is prepared.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;

    PreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.player.start();
    }
}
