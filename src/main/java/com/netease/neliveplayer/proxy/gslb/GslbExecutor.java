/*
 * Runs GSLB lookups off the caller's thread and hands results back through a Handler. The lazily
 * created singleton holds the public handler and executor, and RequestTask posts to handler, so
 * handler must be set before any task runs. Each task builds its own GslbManager, so concurrent
 * tasks never share that manager's per-request state.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Handler;

import com.netease.neliveplayer.util.thread.TaskExecutor;

/*
 * 在后台执行GSLB请求，并通过handler回调结果
 */
public final class GslbExecutor {
    public boolean     enabled = false;
    public Handler     handler;
    public TaskExecutor executor;

    /**
     * Synchronized on the class, so concurrent first calls still produce a single instance.
     */
    public static synchronized GslbExecutor getInstance() {
        if (instance == null) {
            instance = new GslbExecutor();
        }
        return instance;
    }

    private static GslbExecutor instance;

    private GslbExecutor() {
    }

    public interface Callback{
        public void onResponse(GslbResponse result);
    }

    public final class RequestTask implements Runnable{

        public RequestTask(String pullURL, Callback cb){
            this.pullUrl = pullURL;
            this.callback = cb;
        }

        private String pullUrl;
        Callback callback;

        @Override
        public final void run(){
            // Blocks until the HTTP exchange finishes or times out, so this task belongs on a
            // background thread.
            final GslbResponse r = new GslbManager().makeRequest(pullUrl);
            // The result is delivered on the handler's thread; a null callback just drops it.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null)
                        callback.onResponse(r);
                }
            });
        }
    }
}
