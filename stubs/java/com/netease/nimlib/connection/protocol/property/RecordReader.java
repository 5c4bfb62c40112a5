// Stand-in for the IM SDK's tagged record (tag -> string value, in tag order). The other
// RecordReader names the tree uses (packet.property, packet.record, protocol.pack) extend it.
package com.netease.nimlib.connection.protocol.property;

import java.util.ArrayList;
import java.util.Map;

public class RecordReader extends com.netease.nimlib.m.c.a.PropertyReader {
    public final Map<Integer, String> properties = values;
    public final Map<Integer, String> fields = values;

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public void put(int tag, long value) {
        values.put(tag, String.valueOf(value));
    }

    public String get(int tag) {
        return values.get(tag);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        return readInt(tag);
    }

    public long getLong(int tag) {
        String v = values.get(tag);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    public int keyAt(int index) {
        return new ArrayList<>(values.keySet()).get(index);
    }

    public String valueAt(int index) {
        return new ArrayList<>(values.values()).get(index);
    }
}
