// Stand-in for an obfuscated IM SDK message handler that is only registered in ProtocolRegistry.
package com.netease.nimlib.session.dispatch.h;

public class b extends com.netease.nimlib.dispatch.MessageHandler {
    @Override
    public void handle(com.netease.nimlib.session.e.BaseMessage msg) {
    }
}
