// Stand-in for the IM SDK's service base: each call gets a fresh transaction.
package com.netease.nimlib.invocation;

public abstract class AbstractServiceImpl {
    protected Transaction getTransaction() {
        return new Transaction();
    }
}
