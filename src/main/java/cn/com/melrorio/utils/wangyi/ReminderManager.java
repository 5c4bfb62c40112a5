package cn.com.melrorio.utils.wangyi;

/**
 * Told the unread total of the chat sessions by the recent-contacts list. No badge of this app
 * reads it (the counts shown come from the message service), so it keeps nothing.
 */
public class ReminderManager {

	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final ReminderManager instance = new ReminderManager();

	public static ReminderManager getInstance() {
		return instance;
	}

	/**
	 * Any count is accepted and dropped.
	 */
	public void updateSessionUnreadNum(int unreadNum) {
	}
}
