package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

/**
 * 音视频通知监听服务接口
 */
public interface AVChatNotificationService {

    /**
     * 控制消息
     */
    void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);

    /**
     * 被叫方 响应消息
     */
    void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);

    /**
     * 在线情况 回调
     */
    void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register);

    /*
     * 挂断
     */
    void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);

}
