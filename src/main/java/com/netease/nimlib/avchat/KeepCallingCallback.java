/*
 * Handles the reply to a keep-calling notify. With a current chat and a reply that asks to keep
 * calling, it adopts the returned chat id and schedules keepCallingTask on the manager's handler
 * after 5000 ms; any other reply cancels pending runs of that task. Failures and exceptions are
 * ignored.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;

/**
 * 发送KeepCalling通知回调
 */
final class KeepCallingCallback implements RequestCallback<KeepCallingResponse> {
    final NimAVChatManager manager;

    KeepCallingCallback(NimAVChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(KeepCallingResponse param) {
        // Does nothing when checkCurrentChat reports no current chat; the message passed in is its
        // log text.
        if (!manager.checkCurrentChat("current chat info is null when send keep calling notify has response")) {
            return;
        }

        if (param.shouldKeepCalling()) {
            manager.currentChat.setChatId(param.getChatId());
            manager.handler.postDelayed(manager.keepCallingTask, 5000);
        } else {
            manager.handler.removeCallbacks(manager.keepCallingTask);
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {
    }
}
