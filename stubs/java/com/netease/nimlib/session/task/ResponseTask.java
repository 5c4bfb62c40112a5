// Stand-in for the IM SDK's task run when a request's response arrives.
package com.netease.nimlib.session.task;

import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.response.BaseMessage;

public abstract class ResponseTask {
    protected final RequestRecord request;

    protected ResponseTask(RequestRecord request) {
        this.request = request;
    }

    public abstract void onResponse(BaseMessage response);
}
