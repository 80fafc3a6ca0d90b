// Stand-in for the NetEase player SDK's route tracer (neliveplayer, not served by any registry),
// written from its callers in the first commit: the network probe is a device.
package com.netease.neliveplayer.serverCmd;

public class TracerouteEngine {
    public interface TraceListener {
        void onLine(String line);
    }

    public static TracerouteEngine instance;
    public volatile boolean running;
    public TraceListener traceListener;

    /** Probing hops needs raw sockets, a device this build does not have: every hop reports no reply. */
    public void trace(TraceTask task) {
        if (traceListener != null) traceListener.onLine(" 1: *** " + task.host);
        running = false;
    }

    public class TraceTask {
        final String host;

        public TraceTask(String host) {
            this.host = host;
        }
    }
}
