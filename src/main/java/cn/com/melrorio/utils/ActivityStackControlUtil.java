package cn.com.melrorio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens: each RequestActivity adds itself, and screens take themselves out when closed. */
public class ActivityStackControlUtil {

	/**
	 * Holds strong references, so an activity stays listed until remove is called.
	 */
	private static final List<Activity> activityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		// Adding the same activity twice keeps a single entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static void remove(Activity activity) {
		activityList.remove(activity);
	}
}
