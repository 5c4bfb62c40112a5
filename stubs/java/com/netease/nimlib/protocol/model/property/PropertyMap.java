// Stand-in for the IM SDK's tagged property map (a message's fields by tag).
package com.netease.nimlib.protocol.model.property;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
    public final Map<Integer, Object> values = new HashMap<>();

    public void putInt(int tag, int value) {
        values.put(tag, value);
    }

    public void putLong(int tag, long value) {
        values.put(tag, value);
    }

    public void putString(int tag, String value) {
        values.put(tag, value);
    }
}
