// Stand-in for the NetEase IM SDK (nimlib): a queue that drops its oldest item beyond its capacity.
package com.netease.nimlib.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BoundedQueue<T> {
    private final int capacity;
    private final LinkedList<T> items = new LinkedList<>();

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.addLast(item);
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    public synchronized T poll() {
        return items.pollFirst();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized List<T> toList() {
        return new ArrayList<>(items);
    }
}
