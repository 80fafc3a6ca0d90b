/*
 * Passes MediaPlayer's end-of-playback event on to the owning AudioPlayer's callback, but only if
 * one has been set.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    CompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }
}
