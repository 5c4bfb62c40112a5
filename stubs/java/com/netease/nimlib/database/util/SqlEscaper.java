// Stand-in for the IM SDK's other name of the SQL literal escaper (see SqlUtil).
package com.netease.nimlib.database.util;

public final class SqlEscaper {
    public static String escape(String s) {
        return SqlUtil.escape(s);
    }
}
