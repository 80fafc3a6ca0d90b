// Stand-in for the NetEase IM SDK (nimlib.task): sends a request to the NIM server and hands the answer to its
// callback, on the SDK's background thread (dispatch.TaskDispatcher). The NIM server can't be had: the in-process
// AVChat server (PlainAVChatService) keeps no RTC link config, so a config request is answered 404 (not found).
package com.netease.nimlib.task;

import com.netease.nimlib.biz.callback.ResponseCallback;
import com.netease.nimlib.biz.response.ServiceEventType;

public final class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void execute(final ResponseCallback callback) {
        com.netease.nimlib.dispatch.TaskDispatcher.getInstance().dispatch(() -> callback.onResponse(new ServiceEventType(404)));
    }
}
