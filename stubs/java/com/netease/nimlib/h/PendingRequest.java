// Stand-in for the IM SDK's (obfuscated) request awaiting its reply: code and result.
package com.netease.nimlib.h;

import java.io.Serializable;

public class PendingRequest {
    public int code;
    public Serializable result;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Serializable result) {
        this.result = result;
    }
}
