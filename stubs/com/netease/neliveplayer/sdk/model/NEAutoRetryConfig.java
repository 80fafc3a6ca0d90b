// Stand-in for the NetEase player SDK's retry settings (neliveplayer sdk model), written from the app's
// callers: only the retry listener type.
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    public interface OnRetryListener {
        void onRetry(int errorType, int errorCode);
    }
}
