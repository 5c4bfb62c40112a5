// Stand-in for the IM SDK's SQL helper: doubles single quotes in a string literal.
package com.netease.nimlib.database.util;

public final class SqlUtil {
    public static String escape(String s) {
        return s == null ? "" : s.replace("'", "''");
    }
}
