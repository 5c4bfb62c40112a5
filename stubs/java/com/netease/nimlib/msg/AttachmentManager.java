// Stand-in for the IM SDK's attachment parsing; the stand-in knows no attachment types.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public final class AttachmentManager {
    private static final AttachmentManager INSTANCE = new AttachmentManager();
    public final Parser attachmentParser = new Parser();

    public static AttachmentManager getInstance() {
        return INSTANCE;
    }

    public static final class Parser {
        public MsgAttachment parseAttachment(int msgType, String attach) {
            return null;
        }
    }
}
