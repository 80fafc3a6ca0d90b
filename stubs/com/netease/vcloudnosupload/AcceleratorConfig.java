// Stand-in for the NetEase VOD upload SDK (com.netease.vcloudnosupload): the upload settings. The stand-in
// (NOSUpload) uses the chunk size, the retry count and the two socket timeouts; the rest are kept.
package com.netease.vcloudnosupload;

import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

public class AcceleratorConfig {
    int chunkSize = 128 * 1024;
    int chunkRetryCount = 2;
    int connectionTimeout = 10000;
    int soTimeout = 30000;
    int lbsConnectionTimeout = 10000;
    int lbsSoTimeout = 10000;
    long refreshInterval = 7200L;
    long monitorInterval = 120000L;
    boolean monitorThread = false;

    public void setChunkSize(int size) throws InvalidChunkSizeException {
        if (size < 4 * 1024 || size > 4 * 1024 * 1024) throw new InvalidChunkSizeException("chunk size: " + size);
        chunkSize = size;
    }

    public void setChunkRetryCount(int count) throws InvalidParameterException {
        if (count < 0) throw new InvalidParameterException("chunk retry count: " + count);
        chunkRetryCount = count;
    }

    public void setConnectionTimeout(int ms) throws InvalidParameterException {
        connectionTimeout = positive(ms);
    }

    public void setSoTimeout(int ms) throws InvalidParameterException {
        soTimeout = positive(ms);
    }

    public void setLbsConnectionTimeout(int ms) throws InvalidParameterException {
        lbsConnectionTimeout = positive(ms);
    }

    public void setLbsSoTimeout(int ms) throws InvalidParameterException {
        lbsSoTimeout = positive(ms);
    }

    public void setRefreshInterval(long seconds) throws InvalidParameterException {
        refreshInterval = positive((int) Math.min(seconds, Integer.MAX_VALUE));
    }

    public void setMonitorInterval(long ms) throws InvalidParameterException {
        monitorInterval = positive((int) Math.min(ms, Integer.MAX_VALUE));
    }

    public void setMonitorThread(boolean on) {
        monitorThread = on;
    }

    private static int positive(int v) throws InvalidParameterException {
        if (v <= 0) throw new InvalidParameterException("must be positive: " + v);
        return v;
    }
}
