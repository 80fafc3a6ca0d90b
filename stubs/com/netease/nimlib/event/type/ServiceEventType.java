// Stand-in for the NetEase IM SDK (nimlib): type of an SDK service event.
package com.netease.nimlib.event.type;

public interface ServiceEventType {
}
