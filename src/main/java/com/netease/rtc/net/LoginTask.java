/*
 * A Runnable that carries the authentication result to the listener's onLogin on the main looper;
 * NetEngine records a 200 code before posting it.
 */
package com.netease.rtc.net;

final class LoginTask implements Runnable {

    final auth_result result;
    final NetEngine engine;

    LoginTask(NetEngine engine, auth_result result) {
        this.engine = engine;
        this.result = result;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onLogin(result);
        }
    }
}
