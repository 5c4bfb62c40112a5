package cn.com.melrorio.utils.wangyi.session;

import com.netease.nim.uikit.session.SessionCustomization;

/**
 * Holds the settings every one-to-one chat is opened with.
 */
public class SessionHelper {

	private static SessionCustomization p2pCustomization;

	/**
	 * Synchronized so concurrent first calls create only one customization that every chat then
	 * shares.
	 */
	public static synchronized void init() {
		if (p2pCustomization == null) {
			p2pCustomization = new SessionCustomization();
		}
	}

	/**
	 * Calls init itself, so callers need not call init first.
	 */
	public static synchronized SessionCustomization getP2pCustomization() {
		init();
		return p2pCustomization;
	}
}
