/*
 * A chooser task for one source URL, with an optional runnable and a callback. Equality and
 * hashing rest only on the inherited uuid, not on the URL, listener or task.
 */
package com.netease.neliveplayer.proxy.gslb;

public class GslbSessionTask extends GlsbSession {
    public Runnable task;
    public GslbCallback listener;

    public GslbSessionTask(String originSourceUrl, GslbCallback listener) {
        super(originSourceUrl);
        this.listener = listener;
        task = null;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class check means an instance of any subclass never equals a GslbSessionTask.
        if (obj != null && obj.getClass() == GslbSessionTask.class) {
            return uuid.equals(((GslbSessionTask) obj).uuid);
        }

        return false;
    }
}
