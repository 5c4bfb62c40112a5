// Stand-in for the IM SDK's (obfuscated) request awaiting its reply: code and result.
package com.netease.nimlib.h;

import java.io.Serializable;

public class l {
    public int code;
    public Serializable result;

    public void a(int code) {
        this.code = code;
    }

    public void a(Serializable result) {
        this.result = result;
    }
}
