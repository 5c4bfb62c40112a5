// Stand-in for the IM SDK's (obfuscated) cache of sent requests; the stand-in keeps none.
package com.netease.nimlib.session.g;

import com.netease.nimlib.session.d.RequestRecord;
import com.netease.nimlib.session.e.BaseMessage;

public class RequestCache {
    public boolean a(String why) {
        return false;
    }

    public Entry findEntry(BaseMessage msg) {
        return null;
    }

    public static class Entry {
        public Entry a;

        public RequestRecord getRecord() {
            return null;
        }
    }
}
