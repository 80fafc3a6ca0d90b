// Stand-in for the NetEase player SDK's retry settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    public interface OnRetryListener {
        void onRetry(int errorType, int errorCode);
    }

    /** Retries allowed; below 0 retries for ever. */
    public int count;
    public long delayDefault;
    public long[] delayArray;
    public OnRetryListener retryListener;
}
