// Stand-in for the IM SDK's (obfuscated) sent-request record: the request (b).
package com.netease.nimlib.session.d;

public class RequestRecord {
    public Object b;
}
