// Stand-in for the IM SDK's (obfuscated) packet property reader: string and int values by tag.
package com.netease.nimlib.m.c.a;

import java.util.TreeMap;
import java.util.Map;

public class PropertyReader {
    public final Map<Integer, String> values = new TreeMap<>();

    public String readString(int tag) {
        return values.get(tag);
    }

    public int readInt(int tag) {
        String v = values.get(tag);
        return v == null ? 0 : Integer.parseInt(v);
    }
}
