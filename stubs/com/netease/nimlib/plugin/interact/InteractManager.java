// Stand-in for the NetEase IM SDK (nimlib): interface -> implementation class of each plugin interaction.
package com.netease.nimlib.plugin.interact;

import java.util.HashMap;
import java.util.Map;

public final class InteractManager {
    private static final InteractManager INSTANCE = new InteractManager();
    private final Map<Class<?>, Class<?>> interactions = new HashMap<>();

    public static InteractManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, Class<? extends T> impl) {
        interactions.put(type, impl);
    }
}
