// Stand-in for the real-time session's native login result.
package com.netease.nimlib.rts.internal.net;

public class auth_result {
    public int code;
    public String filePath, fileName;
}
