// Stand-in for the instant-messaging SDK's message attachment type (a custom message's payload).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
