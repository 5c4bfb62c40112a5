// Stand-in for the AV chat SDK's control command notification.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.ControlCommand;

public class AVChatControlEvent {
    private final long chatId;
    private final ControlCommand command;

    public AVChatControlEvent(long chatId, ControlCommand command) {
        this.chatId = chatId;
        this.command = command;
    }

    public long getChatId() {
        return chatId;
    }

    public ControlCommand getControlCommand() {
        return command;
    }
}
