/*
 * Runnable posted by ChannelMemberObserver; when run, it reports the uid as joined to the
 * manager's rtcEventHandler, if one is set then.
 */
package com.netease.nimlib.avchat;

/**
 * 通知
 */
final class UserJoinedNotifier implements Runnable {
    final ChannelMemberObserver observer;
    final long uid;

    UserJoinedNotifier(ChannelMemberObserver observer, long uid) {
        this.observer = observer;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (observer.manager.rtcEventHandler != null) {
            observer.manager.rtcEventHandler.onUserJoined(uid);
        }
    }
}
