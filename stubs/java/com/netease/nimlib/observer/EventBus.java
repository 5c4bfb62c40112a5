// Stand-in for the IM SDK's observer event bus (same as ObserverDispatcher).
package com.netease.nimlib.observer;

public final class EventBus {
    public static void post(String key, Object event) {
        ObserverDispatcher.dispatch(key, event);
    }
}
