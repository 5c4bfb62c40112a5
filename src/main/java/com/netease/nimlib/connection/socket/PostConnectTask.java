/*
 * Sends the request the service creates and, unless the service is paused, records that moment in
 * lastActive as wall-clock milliseconds.
 */
package com.netease.nimlib.connection.socket;

final class PostConnectTask implements Runnable {
    final ConnectionService service;

    PostConnectTask(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendRequest(service.createRequest());

        if (!service.paused) {
            service.lastActive = System.currentTimeMillis();
        }
    }
}
