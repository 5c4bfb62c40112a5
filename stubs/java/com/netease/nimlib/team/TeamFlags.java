// Stand-in for the IM SDK's team flag test: a nonzero value is set.
package com.netease.nimlib.team;

public final class TeamFlags {
    public static boolean isSet(long value) {
        return value != 0;
    }
}
