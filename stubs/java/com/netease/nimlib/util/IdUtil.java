// Stand-in for the IM SDK's unique id generator.
package com.netease.nimlib.util;

import java.util.UUID;

public final class IdUtil {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
