/*
 * Process-wide singleton that counts received gifts per room, keyed by room id and then by gift
 * type value; each method is synchronized on the instance.
 */
package com.netease.chatroom.demo.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个直播间收到的礼物数：礼物类型 -> 数量
 */
public class GiftCache {
    private static final GiftCache instance = new GiftCache();

    private final Map<String, HashMap<Integer, Integer>> gifts = new HashMap<>();

    public static GiftCache getInstance() {
        return instance;
    }

    public synchronized void saveGift(String roomId, int type) {
        HashMap<Integer, Integer> map = gifts.get(roomId);
        if (map == null) {
            map = new HashMap<>();
            gifts.put(roomId, map);
        }
        Integer count = map.get(type);
        // The first gift of a type stores 1; for example, saving type 0 twice leaves {0=2}.
        map.put(type, count == null ? 1 : count + 1);
    }

    public synchronized HashMap<Integer, Integer> getGift(String roomId) {
        // Returns the stored map itself, or null when the room has received nothing.
        return gifts.get(roomId);
    }

    public synchronized void clear() {
        // Clears the counts of all rooms, not just one.
        gifts.clear();
    }
}
