/*
 * Handles the reply to a keep-calling notification. While the reply says to continue, it stores
 * the new target list on the session and schedules the session's keep-calling task again five
 * seconds later; otherwise it cancels that task. Failures and exceptions are ignored, so no
 * further run is scheduled.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.RequestCallback;

final class KeepCallingCallback implements RequestCallback<KeepCallingResponse> {

    final RtsSession session;

    KeepCallingCallback(RtsSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(KeepCallingResponse response) {
        if (session.sessionInfo == null) {
            Logger.error("Session", "current chat info is null when send keep calling notify has response");
            return;
        }
        if (response.shouldContinue()) {
            session.sessionInfo.setKeepCallingTargets(response.getKeepCallingTargets());
            session.mainHandler.postDelayed(session.keepCallingTask, 5 * 1000);
        } else {
            session.mainHandler.removeCallbacks(session.keepCallingTask);
        }
    }

    @Override
    public void onFailed(int code) {
        // do nothing
    }

    @Override
    public void onException(Throwable exception) {
        // do nothing
    }

}
