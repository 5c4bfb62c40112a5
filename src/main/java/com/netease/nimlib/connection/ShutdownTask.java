/*
 * Runnable that calls restart on the given manager, tearing the connection down and reinitializing
 * it on whichever thread runs it.
 */
package com.netease.nimlib.connection;

public final class ShutdownTask implements Runnable {

    final ConnectionManager manager;

    public ShutdownTask(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.restart();
    }
}
