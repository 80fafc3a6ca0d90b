package com.netease.nrtc.debug;

/**
 * Debug 中间人
 */
public interface NRtcDebugBridge {

    /**
     * 监听 debug 事件
     */
    <T extends NRtcDebugEvent> void observe(Class<T> clazz, NRtcDebugObserver<T> observer);

    /**
     * 发送 debug 事件
     */
    <T extends NRtcDebugEvent> void fireEvent(T event);

    /**
     * 清除注册的监听
     */
    void clear();
}
