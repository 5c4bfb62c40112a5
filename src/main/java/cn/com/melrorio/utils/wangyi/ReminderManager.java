package cn.com.melrorio.utils.wangyi;

/**
 * Keeps the unread total of the chat sessions, as last reported by the recent-contacts list, for
 * badges to read.
 */
public class ReminderManager {

	private static final ReminderManager instance = new ReminderManager();

	private int sessionUnreadNum;

	public static ReminderManager getInstance() {
		return instance;
	}

	public synchronized void updateSessionUnreadNum(int unreadNum) {
		sessionUnreadNum = unreadNum;
	}

	public synchronized int getSessionUnreadNum() {
		return sessionUnreadNum;
	}
}
