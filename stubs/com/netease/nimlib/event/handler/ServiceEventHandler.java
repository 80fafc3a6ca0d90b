// Stand-in for the NetEase IM SDK (nimlib): handler of SDK service events (none here).
package com.netease.nimlib.event.handler;

public interface ServiceEventHandler {
}
