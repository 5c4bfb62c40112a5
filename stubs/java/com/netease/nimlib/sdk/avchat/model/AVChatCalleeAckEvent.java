// Stand-in for the AV chat SDK's callee answer notification.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    private boolean deviceReady;

    public AVChatCalleeAckEvent(AVChatEventType event, AVChatData data) {
        super(event, data);
    }

    public boolean isDeviceReady() {
        return deviceReady;
    }

    public void setDeviceIsReady(boolean ready) {
        deviceReady = ready;
    }
}
