// Stand-in for the IM SDK's observer bus keyed by "Service/observeX" names; nothing observes yet.
package com.netease.nimlib.observer;

import com.netease.nimlib.log.Logger;

public final class ObserverDispatcher {
    public static void dispatch(String key, Object event) {
        Logger.d("observer", key);
    }
}
