/*
 * Pools SessionInfo objects holding a turn and a proxy address: obtain returns a reused or new
 * instance reset to empty strings, and recycle offers it back. At most two wait, held by soft
 * references; both paths lock on one object.
 */
package com.netease.nrtc.internal;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 会话信息
 */
public class SessionInfo {
    private static Queue<SoftReference<SessionInfo>> pool = new ArrayDeque<>(2);
    private static final Object lock = new Object();

    private String turnIp;
    private String proxyIp;

    public static SessionInfo obtain() {
        synchronized (lock) {
            SessionInfo info = null;
            if (pool.size() > 0) {
                // get returns null if the collector has cleared the reference; the next check then
                // allocates a new instance.
                info = pool.poll().get();
            }
            if (info == null) {
                info = new SessionInfo();
            }
            info.reset();

            return info;
        }
    }

    private SessionInfo() {
    }

    private void reset() {
        turnIp = "";
        proxyIp = "";
    }

    public void recycle() {
        synchronized (lock) {
            // After recycle, a later obtain may hand this instance to another caller and reset it,
            // so the recycler must stop using it.
            if (pool.size() < 2) {
                pool.add(new SoftReference<>(this));
            }
        }
    }

    public String getTurnIp() {
        return turnIp;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setTurnIp(String turnIp) {
        this.turnIp = turnIp;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }
}
