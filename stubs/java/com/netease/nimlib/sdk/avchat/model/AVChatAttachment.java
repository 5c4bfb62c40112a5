// Stand-in for the AV chat SDK's call record message attachment.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface AVChatAttachment extends MsgAttachment {
    int getDuration();

    AVChatRecordState getState();

    AVChatType getType();

    String toJson(boolean send);
}
