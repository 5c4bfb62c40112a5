// Stand-in for the IM SDK's (obfuscated) reply delivery of a request.
package com.netease.nimlib.h;

public final class ReplyDelivery {
    public static void deliver(PendingRequest request) {
    }
}
