package com.netease.nimlib.dispatch;

import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.d.RequestRecord;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.g.d;
import com.netease.nimlib.h.a;
import com.netease.nimlib.h.l;

import java.io.Serializable;

/**
 * 协议消息响应帮助类
 */
public abstract class ResponseHelper extends MessageHandler {

    /**
     * Does nothing unless the cached request record holds an l request; otherwise copies the
     * message's e() value and the result object onto it before passing it on.
     */
    public static void sendResponse(BaseMessage msg, Serializable obj) {
        RequestRecord record = retrieveRequest(msg);
        if (record == null || record.b == null || !(record.b instanceof l)) {
            return;
        }
        l request = (l) record.b;
        request.a(msg.e());
        request.a(obj);
        a.a(request);
    }

    /**
     * Returns null when the cache check fails or no entry matches the message.
     */
    public static RequestRecord retrieveRequest(BaseMessage msg) {
        RequestRecord record = null;
        d cache = SessionManager.a().requestCache;
        if (!cache.a("retrieve request")) {
            return null;
        }
        d.a item = cache.c(msg);
        if (item != null) {
            record = item.a.b();
        }
        return record;
    }
}
