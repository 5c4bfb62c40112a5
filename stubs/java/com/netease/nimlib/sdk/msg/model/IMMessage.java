// Stand-in for the instant-messaging SDK's message.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public interface IMMessage {

    Map<String, Object> getRemoteExtension();
}
