// Stand-in for an obfuscated IM SDK message class that is only registered in ProtocolRegistry.
package com.netease.nimlib.session.e.g;

public class b extends com.netease.nimlib.session.e.BaseMessage {
}
