package cn.com.melrorio.utils.wangyi;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Custom chat message: a picture that is destroyed once read. Only its kind is used so far (the
 * "[阅后即焚]" digest).
 */
public class SnapChatAttachment implements MsgAttachment {
}
