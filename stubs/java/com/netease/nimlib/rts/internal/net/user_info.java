// Stand-in for the real-time session's native user notice.
package com.netease.nimlib.rts.internal.net;

public class user_info {
    public long clientid;
}
