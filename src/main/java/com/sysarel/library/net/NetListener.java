/*
 * Callback for a tagged request, receiving either an error code or the result.
 */
package com.sysarel.library.net;

public interface NetListener<T> {
    void onError(String tag, int code);

    void onResult(String tag, T baseBean);
}
