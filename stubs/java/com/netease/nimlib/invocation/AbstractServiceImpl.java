// Stand-in for the IM SDK's service base: each call gets a fresh transaction, which is also the
// calling thread's current one, so a future made in the same call reports through it.
package com.netease.nimlib.invocation;

public abstract class AbstractServiceImpl {
    static final ThreadLocal<Transaction> current = new ThreadLocal<>();

    protected Transaction getTransaction() {
        Transaction transaction = new Transaction();
        current.set(transaction);
        return transaction;
    }
}
