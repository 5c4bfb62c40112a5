// Stand-in for the AV chat SDK's in-call control commands.
package com.netease.nimlib.sdk.avchat.constant;

public enum ControlCommand {
    NOTIFY_VIDEO_ON, NOTIFY_VIDEO_OFF, NOTIFY_AUDIO_ON, NOTIFY_AUDIO_OFF, SWITCH_AUDIO_TO_VIDEO,
    SWITCH_AUDIO_TO_VIDEO_AGREE, SWITCH_AUDIO_TO_VIDEO_REJECT, SWITCH_VIDEO_TO_AUDIO, BUSY;

    public byte getValue() {
        return (byte) (ordinal() + 1);
    }
}
