// Stand-in for the NetEase IM SDK (nimlib): an observer of events the SDK reports on the main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
