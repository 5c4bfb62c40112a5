package cn.com.melrorio.utils.wangyi;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Custom chat message left by a real-time session (whiteboard); the content is its summary line.
 */
public class RTSAttachment implements MsgAttachment {

	private final String content;

	/**
	 * Kept as given; null is not checked.
	 */
	public RTSAttachment(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
