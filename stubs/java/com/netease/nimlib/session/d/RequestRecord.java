// Stand-in for the IM SDK's (obfuscated) sent-request record: the request.
package com.netease.nimlib.session.d;

public class RequestRecord {
    public Object request;
}
