// Stand-in for the IM SDK's dispatcher of received frames: each runs on the executor through the
// protocol registry's dispatcher (dispatch.Dispatcher).
package com.netease.nimlib.session.dispatch;

import com.netease.nimlib.connection.socket.codec.Frame;
import com.netease.nimlib.dispatch.Dispatcher;
import com.netease.nimlib.thread.pool.TaskExecutor;

public class MessageDispatcher {
    final TaskExecutor executor;

    public MessageDispatcher(boolean client, TaskExecutor executor, Object listener) {
        this.executor = executor;
    }

    public void dispatch(Frame frame) {
        executor.execute(Dispatcher.getInstance().task(frame.header, frame.body));
    }
}
