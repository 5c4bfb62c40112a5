/*
 * Runnable that reports the stored index to the owner's listener as a protocol-incompatibility
 * event, doing nothing when no listener is set.
 */
package com.netease.rtc.net;

final class DispatchTask implements Runnable {
    final NetEngine owner;
    final int index;

    DispatchTask(NetEngine owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        if(null != owner.listener) {
            owner.listener.onProtocolIncompatible(index);
        }
    }
}
