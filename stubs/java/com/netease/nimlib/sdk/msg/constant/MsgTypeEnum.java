// Stand-in for the IM SDK's message types, with the tip shown for a non-text message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(""), image("图片"), audio("语音"), video("视频"), location("位置"), notification("通知"), file("文件"),
    avchat("音视频聊天"), tip(""), custom(""), undef("");

    private final String sendTip;

    MsgTypeEnum(String tip) {
        this.sendTip = tip;
    }

    public String getSendMessageTip() {
        return sendTip;
    }
}
