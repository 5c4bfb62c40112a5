/*
 * Holds the call state as an int, reached through the static InstanceHolder instance, which is
 * created when InstanceHolder is first used.
 */
package com.netease.nimlib.avchat;

/**
 * 音视频连接状态 （类似 单例）
 */
public final class AVChatStateHolder {

    public AVChatStateHolder() {
    }

    // 状态
    public enum CallState {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    private final String tag = "AVChatManager";
    /**
     * Stored as an ordinal, so compare it against CallState.X.ordinal(); it starts at IDLE.
     */
    public int callState = CallState.IDLE.ordinal();

    public static final class InstanceHolder {
        public static final AVChatStateHolder instance = new AVChatStateHolder();
    }
}
