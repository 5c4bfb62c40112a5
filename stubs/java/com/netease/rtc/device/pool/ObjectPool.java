// Stand-in for the RTC engine's frame pool: obtain gives a frame whose data holds at least the
// asked size (a recycled one when there is one), recycle takes it back.
package com.netease.rtc.device.pool;

import com.netease.rtc.video.frame.RawFrame;

import java.util.ArrayDeque;

public class ObjectPool<T extends RawFrame> {
    private final Class<T> type;
    private final int count;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(Class<T> type, int count, int size) {
        this.type = type;
        this.count = count;
    }

    public synchronized T obtain(int size) {
        T item = free.poll();
        try {
            if (item == null) item = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (item.data == null || item.data.length < size) item.data = new byte[size];
        return item;
    }

    public synchronized void recycle(T item) {
        if (free.size() < count) free.add(item);
    }
}
