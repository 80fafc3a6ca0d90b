/*
 * Runs mixed-push enable and disable requests one at a time, in the order they were queued.
 * enqueue adds a request to pending and posts processNext to a lazily created handler, which takes
 * the head of the queue only while no request is current. Every request ends in completeCurrent,
 * which fires the caller's callback, clears current and posts the next step. An enable goes
 * through MixPushChannels with the current push type. A disable dispatches a MixPushRequest
 * carrying that type's token and an empty third argument through TaskDispatcher.
 */
package com.netease.nimlib.mixpush;

import android.os.Handler;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkState;
import com.netease.nimlib.callback.ActionCallback;
import com.netease.nimlib.concurrent.handler.HandlerFactory;
import com.netease.nimlib.dispatch.TaskDispatcher;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.mixpush.model.MixPushRequest;
import com.netease.nimlib.mixpush.platform.MixPushChannels;
import com.netease.nimlib.mixpush.request.MixPushRequestWrapper;
import com.netease.nimlib.sdk.StatusCode;

import java.util.LinkedList;
import java.util.Queue;

final class MixPushSwitchQueue {
    private Handler handler;
    /**
     * Requests wait here in arrival order; current is null exactly while no request is in flight,
     * and that is the condition processNext checks before polling.
     */
    private Queue<SwitchRequest> pending = new LinkedList<>();
    private SwitchRequest current;

    static final class SingletonHolder {
        public static final MixPushSwitchQueue INSTANCE = new MixPushSwitchQueue();
    }

    final class SwitchRequest {
        final boolean enable;
        final ActionCallback callback;

        public SwitchRequest(boolean enable, ActionCallback actionCallback) {
            this.enable = enable;
            this.callback = actionCallback;
        }
    }

    final void enqueue(boolean enable, ActionCallback actionCallback) {
        this.pending.offer(new SwitchRequest(enable, actionCallback));
        // The request is offered first so the posted step can see it, even when the queue was
        // empty before.
        processNext();
    }

    private void processNext() {
        getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // If a request is already in flight this step does nothing; the queue advances
                // again only when that request's completeCurrent posts another step.
                if (current == null && !pending.isEmpty()) {
                    current = pending.poll();
                    if (SdkState.getStatus() != StatusCode.LOGINED) {
                        Logger.warn((current.enable ? "enable" : "disable") + " mix push failed, reason: offline");
                        // Offline requests finish at once with code 1 and still go through
                        // completeCurrent, so the caller is notified and the queue keeps moving.
                        completeCurrent(1);
                        return;
                    }
                    final int pushType = MixPushHelper.getPushType();
                    if (current.enable) {
                        Logger.info("enable mix push begin...");
                        if (pushType == 0) {
                            Logger.warn("enable mix push failed, reason: unsupport");
                            completeCurrent(2);
                            return;
                        }
                        MixPushChannels.enable(NimCore.getContext(), pushType, new ActionCallback() {
                            @Override
                            public final void onAction(int code, Object result) {
                                completeCurrent(code);
                            }
                        });
                        // The request stays current until the channel's callback reports a code,
                        // so later requests wait for it.
                        return;
                    }
                    Logger.info("disable mix push begin...");
                    String token = MixPushUtils.getToken(pushType);
                    MixPushRequest mixPushRequest = new MixPushRequest(pushType, token, "");
                    MixPushRequestWrapper mixPushRequestWrapper = new MixPushRequestWrapper(mixPushRequest);
                    TaskDispatcher.getInstance().dispatch(new MixPushSwitchExecutor(mixPushRequestWrapper) {
                        @Override
                        protected void onResult(int code) {
                            completeCurrent(code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requires current to be non-null; it is read for the callback and the log before being
     * cleared.
     */
    final void completeCurrent(int code) {
        this.current.callback.toResult(code).fire();
        Logger.info((this.current.enable ? "enable" : "disable") + " mix push end");
        this.current = null;
        // Posting again, rather than looping, runs the next request's checks on the handler.
        processNext();
    }

    private Handler getHandler() {
        // The handler is created on first use and reused for every later step.
        if (this.handler == null) {
            this.handler = HandlerFactory.newHandler(NimCore.getContext());
        }
        return this.handler;
    }
}
