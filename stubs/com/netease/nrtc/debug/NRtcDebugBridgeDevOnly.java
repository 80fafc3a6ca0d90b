// Stand-in for the NetEase RTC SDK's development debug bridge (com.netease.nrtc.debug), written from NRtcImpl:
// keeps the observers of each event class and hands every fired event to the observers of its class.
package com.netease.nrtc.debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NRtcDebugBridgeDevOnly implements NRtcDebugBridge {
    private final Map<Class<?>, List<NRtcDebugObserver<?>>> observers = new HashMap<>();

    @Override
    public synchronized <T extends NRtcDebugEvent> void observe(Class<T> clazz, NRtcDebugObserver<T> observer) {
        List<NRtcDebugObserver<?>> list = observers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(clazz, list);
        }
        list.add(observer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends NRtcDebugEvent> void fireEvent(T event) {
        List<NRtcDebugObserver<?>> list;
        synchronized (this) {
            List<NRtcDebugObserver<?>> registered = observers.get(event.getClass());
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (NRtcDebugObserver<?> observer : list) {
            ((NRtcDebugObserver<T>) observer).onEvent(event);
        }
    }

    @Override
    public synchronized void clear() {
        observers.clear();
    }
}
