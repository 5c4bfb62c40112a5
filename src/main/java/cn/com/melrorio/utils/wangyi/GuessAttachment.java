package cn.com.melrorio.utils.wangyi;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Custom chat message: a rock-paper-scissors throw.
 */
public class GuessAttachment implements MsgAttachment {

	public enum Guess {
		Shitou("石头"), Jiandao("剪刀"), Bu("布");

		private final String desc;

		Guess(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	/**
	 * Fixed once the message is built; null is not rejected.
	 */
	private final Guess value;

	public GuessAttachment(Guess value) {
		this.value = value;
	}

	public Guess getValue() {
		return value;
	}
}
