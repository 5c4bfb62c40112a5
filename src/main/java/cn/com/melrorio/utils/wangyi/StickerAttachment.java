package cn.com.melrorio.utils.wangyi;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Custom chat message: a sticker. Only its kind is used so far (the "[贴图]" digest).
 */
public class StickerAttachment implements MsgAttachment {
}
