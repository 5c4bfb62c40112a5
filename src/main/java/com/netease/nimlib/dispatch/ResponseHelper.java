/*
 * Links an incoming protocol message back to the request that caused it. retrieveRequest looks the
 * message up in the session's request cache and returns its record or null. sendResponse uses that
 * record to complete a PendingRequest and hand it to ReplyDelivery. Subclasses implement handle
 * and can call these static helpers.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.d.RequestRecord;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.g.RequestCache;
import com.netease.nimlib.h.ReplyDelivery;
import com.netease.nimlib.h.PendingRequest;

import java.io.Serializable;

/**
 * 协议消息响应帮助类
 */
public abstract class ResponseHelper extends MessageHandler {

    /**
     * Does nothing unless the cached request record holds a PendingRequest; otherwise copies the
     * message's getReplyCode() value and the result object onto it before passing it on.
     */
    public static void sendResponse(BaseMessage msg, Serializable obj) {
        RequestRecord record = retrieveRequest(msg);
        if (record == null || record.request == null || !(record.request instanceof PendingRequest)) {
            return;
        }
        PendingRequest request = (PendingRequest) record.request;
        request.setCode(msg.getReplyCode());
        request.setResult(obj);
        // Code and result are set first so the delivered request carries both.
        ReplyDelivery.deliver(request);
    }

    public static RequestRecord retrieveRequest(BaseMessage msg) {
        RequestRecord record = null;
        RequestCache cache = SessionManager.getInstance().requestCache;
        // If the cache's check returns false, no lookup is made and null comes back, so
        // sendResponse then does nothing.
        if (!cache.a("retrieve request")) {
            return null;
        }
        RequestCache.Entry item = cache.findEntry(msg);
        if (item != null) {
            record = item.a.getRecord();
        }
        return record;
    }
}
