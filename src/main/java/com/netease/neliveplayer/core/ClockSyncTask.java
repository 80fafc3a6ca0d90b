/*
 * Copies the followed player's SEI position into the owning player's engine as its SEI timestamp
 * property on each timer tick; nothing is copied while either player is seeking.
 */
package com.netease.neliveplayer.core;

import java.util.TimerTask;

final class ClockSyncTask extends TimerTask
{
    final MediaPlayerCore owner;

    ClockSyncTask(MediaPlayerCore owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (this.owner.syncClockTarget == null)
            return;

        // The target is held weakly, so get() returns null once that player has been collected.
        MediaPlayerCore target = this.owner.syncClockTarget.get();
        if (target != null && !target.seeking && !this.owner.seeking) {
            long pos = target.mMPEngine.getCurrentSeiPosition();
            this.owner.mMPEngine.setPropertyLong(this.owner.propertySeiTimestamp, pos);
        }
    }
}
