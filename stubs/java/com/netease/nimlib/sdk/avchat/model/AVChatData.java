// Stand-in for the AV chat SDK's call data interface.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public interface AVChatData {
    String getAccount();

    long getChatId();

    AVChatType getChatType();

    long getTimeTag();
}
